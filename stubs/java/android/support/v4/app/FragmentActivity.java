// Stand-in for the support library's FragmentActivity (support-v4 is served only as an AAR): the
// framework Activity, with a FragmentManager for its fragments.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class FragmentActivity extends Activity {
    private FragmentManager mFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (mFragmentManager == null) {
            mFragmentManager = new FragmentManager(this);
        }
        return mFragmentManager;
    }

    /** Starts an activity for a result on behalf of the fragment; the result comes to this activity. */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
