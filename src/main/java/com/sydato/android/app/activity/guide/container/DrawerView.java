/*
 * Lays out the guide's left navigation drawer and ties it to its hosting context, which must be
 * both an AppCompatActivity and a ContainerActivity. The constructor installs an
 * ActionBarDrawerToggle subclass as the drawer listener and registers activity and menu delegates
 * with the activity's observables; detaching unregisters them. The delegates forward post-create
 * sync, configuration changes and options-item taps to the toggle, and open the drawer when
 * request TUTORIAL returns RESULT_OK. Attaching finds the menu and sponsor children, builds the
 * title view and sets up the action bar, which the drawer open and close callbacks then keep in
 * step.
 */
package com.sydato.android.app.activity.guide.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.app.activity.guide.container.menu.MenuView;
import com.sydato.android.controller.DiagnosticsLauncherHelper;
import com.sydato.android.ui.view.HackyDrawerLayout;
import com.sydato.android.ui.view.TitleView;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.ColorUtil;

public class DrawerView extends HackyDrawerLayout {
    /**
     * Activity requests.
     */
    private static final int TUTORIAL = 1;

    /**
     * {@link MenuDelegate}
     */
    private final MenuDelegate menuDelegate = new MenuDelegate() {
        @Override public boolean onOptionsItemSelected(MenuItem item) {
            // The toggle returns true only for the home button tap, which it turns into opening or
            // closing the drawer.
            return internalListener.onOptionsItemSelected(item);
        }

        @Override public void onCreateOptionsMenu(Menu menu) {
        }

        @Override public void onCreateContextMenu(ContextMenu menu) {
        }

        @Override public void onContextItemSelected(MenuItem item) {
        }
    };

    /**
     * {@link ActivityDelegate.Observer}
     */
    private final ActivityDelegate activityListener = new ActivityDelegate.Observer() {
        @Override public void onPostCreate(Bundle savedInstanceState) {
            // Lets the hamburger icon match the drawer state the activity restored during
            // creation.
            internalListener.syncState();
        }

        /**
         * Propagate configuration changes to the internal listener.
         */
        @Override public void onConfigurationChanged(Configuration newConfig) {
            internalListener.onConfigurationChanged(newConfig);
        }

        @Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Reports whether the result was used: true only for request TUTORIAL with RESULT_OK.
            // For example, a RESULT_CANCELED return leaves the drawer shut and yields false.
            boolean consumed = true;
            if (requestCode == TUTORIAL && resultCode == Activity.RESULT_OK) {
                openDrawer(Gravity.LEFT);
            } else {
                consumed = false;
            }
            return consumed;
        }
    };

    private final InternalListener internalListener;
    private MenuView menuView;
    private SponsorView sponsorView;
    private TitleView titleView;
    private DiagnosticsLauncherHelper diagnosticsLauncherHelper;


    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to AppCompatActivity here and to ContainerActivity below, so any
        // other context throws ClassCastException. The toggle is built before registration because
        // both delegates call into it.
        internalListener = new InternalListener((AppCompatActivity)context);
        super.setListener(internalListener);

        ContainerActivity parentActivity = (ContainerActivity)context;
        // Registered in the constructor and released in onDetachedFromWindow, so the delegates can
        // receive callbacks before the view is attached.
        parentActivity.activityObservable.register(activityListener);
        parentActivity.menuObservable.register(menuDelegate);
    }

    /**
     * {@link View}
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.setDrawerShadow(R.drawable.drawer_shadow, Gravity.LEFT);

        // The scrim is the app background colour with its alpha adjusted by the overlay_mask_alpha
        // dimen, read as a raw float through TypedValue.
        int mask = getResources().getColor(R.color.app_bgd);
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.overlay_mask_alpha, value, true);
        this.setScrimColor(ColorUtil.adjustAlpha(mask, value.getFloat()));

        menuView = (MenuView)findViewById(R.id.scroll_view);

        sponsorView = (SponsorView)findViewById(R.id.sponsors);
        // Seeds the sponsor view with the drawer's current state. Later changes arrive through
        // onDrawerOpened and onDrawerClosed.
        sponsorView.setDrawerOpen(isDrawerOpen(Gravity.LEFT));

        ContainerActivity activity = (ContainerActivity)getContext();

        titleView = TitleView.create(activity);
        titleView.refresh();

        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Home-as-up must be enabled for the toggle's hamburger icon to show and receive taps.
        diagnosticsLauncherHelper = new DiagnosticsLauncherHelper(actionBar);
    }

    @Override protected void onDetachedFromWindow() {
        ContainerActivity parentActivity = (ContainerActivity)getContext();
        // Unregistering before super stops a detached drawer from getting activity and menu
        // callbacks.
        parentActivity.activityObservable.unregister(activityListener);
        parentActivity.menuObservable.unregister(menuDelegate);

        super.onDetachedFromWindow();
    }

    /**
     * Internal listener.
     */
    private class InternalListener extends ActionBarDrawerToggle
            implements HackyDrawerLayout.Listener {

        /**
         * Creates a {@link ActionBarDrawerToggle} with a hamburger toggle icon.
         *
         * @param activity   The activity to connect a drawer to.
         */
        protected InternalListener(AppCompatActivity activity) {
            super(activity, DrawerView.this,
                    R.drawable.ic_hamburger_menu,
                    R.string.OPEN_BUTTON,
                    R.string.CLOSE);

            ActionBarUtil.setBackButtonIcon(activity, R.drawable.ic_hamburger_menu, R.color.navbar_icon_primary);
        }

        /**
         * {@link com.sydato.android.ui.view.HackyDrawerLayout.Listener}
         */
        @Override public boolean onBackPressed(HackyDrawerLayout drawerLayout) {
            // Consumes back only when the drawer is open and menuView.up() returns true. Because
            // of short-circuiting, up() is never called while the drawer is closed.
            return isDrawerOpen(Gravity.LEFT) && menuView.up();
        }

        /**
         * {@link android.support.v4.app.ActionBarDrawerToggle}
         */
        @Override public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
        }

        @Override public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);

            // Both open and close refresh the title and copy the state to the sponsor view. The
            // diagnostics launcher listener is present only while the drawer is open.
            titleView.refresh();

            sponsorView.setDrawerOpen(true);
            diagnosticsLauncherHelper.addLauncherListener();
        }

        @Override public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);

            titleView.refresh();

            sponsorView.setDrawerOpen(false);
            diagnosticsLauncherHelper.removeLauncherListener();
        }

        @Override public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
        }
    }
}
