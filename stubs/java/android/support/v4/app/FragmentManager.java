// Stand-in for support-v4's FragmentManager (served only as an AAR).
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public class FragmentManager {
    private final FragmentActivity mActivity;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Runs only onCreate and onCreateView, at once; the support library also attaches, starts and
     * resumes the fragment.
     */
    void add(int containerViewId, Fragment fragment) {
        fragment.mActivity = mActivity;
        fragment.onCreate(null);
        ViewGroup container = (ViewGroup) mActivity.findViewById(containerViewId);
        View view = fragment.onCreateView(mActivity.getLayoutInflater(), container, null);
        if (view != null) {
            container.addView(view);
        }
    }
}
