// Stand-in for appcompat-v7's ActionBar under the obfuscated names the app calls: the framework ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;
    public static final int NAVIGATION_MODE_LIST = android.app.ActionBar.NAVIGATION_MODE_LIST;

    private final android.app.ActionBar mActionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    public android.app.ActionBar getFrameworkActionBar() {
        return mActionBar;
    }

    /** setTitle */
    public void a(CharSequence title) {
        mActionBar.setTitle(title);
    }

    /** setIcon */
    public void a(Drawable icon) {
        mActionBar.setIcon(icon);
    }

    /** setDisplayShowHomeEnabled */
    public void b(boolean showHome) {
        mActionBar.setDisplayShowHomeEnabled(showHome);
    }

    /** setDisplayHomeAsUpEnabled */
    public void c(boolean showHomeAsUp) {
        mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setDisplayShowTitleEnabled */
    public void d(boolean showTitle) {
        mActionBar.setDisplayShowTitleEnabled(showTitle);
    }

    /** setHomeButtonEnabled */
    public void f(boolean enabled) {
        mActionBar.setHomeButtonEnabled(enabled);
    }

    /** setNavigationMode */
    public void f(int mode) {
        mActionBar.setNavigationMode(mode);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        mActionBar.setHomeAsUpIndicator(indicator);
    }
}
