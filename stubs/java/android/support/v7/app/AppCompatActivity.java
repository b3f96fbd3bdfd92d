// Stand-in for appcompat-v7's AppCompatActivity (served only as an AAR).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar mSupportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        mSupportActionBar = null;
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return null;
        }
        if (mSupportActionBar == null || mSupportActionBar.getFrameworkActionBar() != actionBar) {
            mSupportActionBar = new ActionBar(actionBar);
        }
        return mSupportActionBar;
    }
}
