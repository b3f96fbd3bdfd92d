package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;

/** Offers Back to its {@link Listener} first; takes focus when attached so the key reaches it. */
public class HackyDrawerLayout extends DrawerLayout {

    public interface Listener extends DrawerLayout.DrawerListener {
        /** Returns true when it handled the Back press. */
        boolean onBackPressed(HackyDrawerLayout drawerLayout);
    }

    private Listener mListener;

    public HackyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
    }

    public void setListener(Listener listener) {
        mListener = listener;
        setDrawerListener(listener);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mListener != null
                && event.getAction() == KeyEvent.ACTION_UP && mListener.onBackPressed(this)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
