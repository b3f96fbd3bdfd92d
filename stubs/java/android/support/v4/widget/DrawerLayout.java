// Stand-in for support-v4's DrawerLayout (served only as an AAR): a FrameLayout whose child with a
// horizontal layout_gravity is a drawer, shown and hidden with the DrawerListener told.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private DrawerListener mListener;
    private Drawable mShadow;
    private int mScrimColor = 0x99000000;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }

    /**
     * The gravity argument is ignored, and the shadow is always drawn at the drawer's right edge;
     * the support library places each shadow by its gravity.
     */
    public void setDrawerShadow(int resId, int gravity) {
        mShadow = getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * Opens at once with offset 1 and never calls onDrawerStateChanged; the support library
     * animates the slide and reports each drag state. closeDrawer behaves the same way with offset
     * 0.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() != VISIBLE) {
            drawer.setVisibility(VISIBLE);
            if (mListener != null) {
                mListener.onDrawerSlide(drawer, 1f);
                mListener.onDrawerOpened(drawer);
            }
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() == VISIBLE) {
            drawer.setVisibility(GONE);
            if (mListener != null) {
                mListener.onDrawerSlide(drawer, 0f);
                mListener.onDrawerClosed(drawer);
            }
        }
    }

    @Override public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Drawers start closed.
        if (gravityOf(child) != 0) {
            child.setVisibility(GONE);
        }
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch on the scrim beside an open drawer closes it.
        View drawer = findOpenDrawer();
        if (drawer != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (ev.getX() < drawer.getLeft() || ev.getX() >= drawer.getRight())) {
            closeDrawer(gravityOf(drawer));
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && findOpenDrawer() != null) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        View drawer = findOpenDrawer();
        if (keyCode == KeyEvent.KEYCODE_BACK && drawer != null) {
            closeDrawer(gravityOf(drawer));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawer = gravityOf(child) != 0;
        if (drawer) {
            // Paints the whole canvas at full scrim color before the drawer is drawn; the support
            // library fades the scrim with the slide offset.
            canvas.drawColor(mScrimColor);
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (drawer && mShadow != null) {
            int width = mShadow.getIntrinsicWidth() > 0 ? mShadow.getIntrinsicWidth() : 8;
            mShadow.setBounds(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom());
            mShadow.draw(canvas);
        }
        return result;
    }

    private View findOpenDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (gravityOf(child) != 0 && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    private View findDrawer(int gravity) {
        int wanted = horizontalGravity(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (gravityOf(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    private int gravityOf(View child) {
        return horizontalGravity(((LayoutParams) child.getLayoutParams()).gravity);
    }

    private int horizontalGravity(int gravity) {
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }
}
