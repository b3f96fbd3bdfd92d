/*
 * Keeps the support action bar's icon, navigation mode and title in line with a presenter. It
 * picks one of three presenter items, depending on whether there is a drawer and whether it is
 * open. refresh may be called from any thread, because it only posts the update to the main
 * looper. create builds the presenter from the activity's guide id and the bundle and menu-item
 * stores.
 */
package com.sydato.android.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.details.TitleViewPresenter;
import com.sydato.android.model.TitleViewItem;
import com.sydato.android.persistence.Persistence;
import com.squareup.picasso.Picasso;

public class TitleView {
    /**
     * One handler on the main looper, shared by every instance, so action bar calls always run on
     * the UI thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final TitleViewPresenter presenter;
    private final ActionBar actionBar;
    private final DrawerLayout drawerLayout;

    /**
     * The same Runnable is posted on each refresh; the handler does not merge posts, so each one
     * runs.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshImmediate();
        }
    };

    public static TitleView create(ContainerActivity activity) {
        long guideId = activity.guideId;
        Picasso picasso = Picasso.with(activity);
        TitleViewPresenter presenter = new TitleViewPresenter(
                activity,
                Persistence.BUNDLE_PERSISTENCE.get(guideId),
                Persistence.MENU_ITEMS_PERSISTENCE.get(guideId),
                picasso,
                guideId);
        ActionBar actionBar = activity.getSupportActionBar();
        // Null when the layout has no view with this id; refreshImmediate then uses the no-drawer
        // item.
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.folder);
        return new TitleView(presenter, actionBar, drawerLayout);
    }

    public void refresh() {
        UI_HANDLER.post(refresh);
    }

    public TitleView(
            TitleViewPresenter presenter,
            ActionBar actionBar,
            DrawerLayout drawerLayout
    ) {
        this.presenter = presenter;
        this.actionBar = actionBar;
        this.drawerLayout = drawerLayout;
    }

    private void refreshImmediate() {
        final TitleViewItem item;
        if (drawerLayout == null) {
            item = presenter.getItemNoDrawer();
        }
        else if (this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            item = presenter.getItemDrawerOpen();
        }
        else {
            item = presenter.getItemDrawerClosed();
        }

        // A null icon hides the home area; otherwise the item's icon applies itself to the action
        // bar.
        if (item.icon == null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }
        else {
            actionBar.setDisplayShowHomeEnabled(true);
            item.icon.set(actionBar);
        }

        // Navigation mode is set before the title because the title rule below depends on it.
        actionBar.setNavigationMode(item.actionBarNavMode);

        if (item.title == null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        else {
            // In list navigation a non-null title is hidden.
            if (item.actionBarNavMode != ActionBar.NAVIGATION_MODE_LIST) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(item.title);
            } else {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }
}
