// Stand-in for support-v4's FragmentTransaction (served only as an AAR).
package android.support.v4.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final Map<Fragment, Integer> mAdded = new LinkedHashMap<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mAdded.put(fragment, containerViewId);
        return this;
    }

    /**
     * Applies the additions at once and returns 0; the support library applies them later and
     * returns a negative number when there is no back stack entry.
     */
    public int commit() {
        for (Map.Entry<Fragment, Integer> added : mAdded.entrySet()) {
            mManager.add(added.getValue(), added.getKey());
        }
        return 0;
    }
}
