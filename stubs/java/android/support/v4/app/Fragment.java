// Stand-in for the support library's Fragment (android.support.v4.app.Fragment), which is served only as
// an AAR: the members the app calls.
package android.support.v4.app;

public class Fragment {
    private FragmentActivity mActivity;

    /** The activity the fragment is added to, or null when it is not added. */
    public final FragmentActivity getActivity() {
        return mActivity;
    }
}
