// Stand-in for appcompat-v7's ActionBar: hands on to the framework ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

/**
 * A concrete wrapper around the framework bar, whereas the support library's ActionBar is an
 * abstract class with its own implementations.
 */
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

    public void setTitle(CharSequence title) {
        mActionBar.setTitle(title);
    }

    public void setIcon(Drawable icon) {
        mActionBar.setIcon(icon);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        mActionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        mActionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        mActionBar.setHomeButtonEnabled(enabled);
    }

    public void setNavigationMode(int mode) {
        mActionBar.setNavigationMode(mode);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        mActionBar.setHomeAsUpIndicator(indicator);
    }
}
