/*
 * A container view that closes its left drawer each time a selectable item is handled, and that
 * declines back presses while that drawer is open.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;

import com.sydato.android.R;

public class DrawerContainerView extends ContainerView {

    private DrawerLayout drawerLayout;

    public DrawerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override protected boolean shouldHandleBackPress() {
        return !drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    @Override protected void handleSelectableItem(long itemId) {
        super.handleSelectableItem(itemId);

        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * {@link android.view.View}
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Assigned only on attach, so both drawer methods above expect the view to be attached
        // before they run.
        drawerLayout = (DrawerLayout) findViewById(R.id.folder);
    }
}
