// Stand-in for the support library's Fragment (android.support.v4.app.Fragment), which is served only as
// an AAR: the members the app calls. A FragmentManager attaches it to its activity and adds its view.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity mActivity;

    /** The activity the fragment is added to, or null when it is not added. */
    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    /** Starts an activity for a result through the activity, which receives the result. */
    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityFromFragment(this, intent, requestCode);
    }

    /** Kept for the caller's sake: a recreated activity makes its fragments anew here. */
    public void setRetainInstance(boolean retain) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** The fragment's view, or null for none. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
