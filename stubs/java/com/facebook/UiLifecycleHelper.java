// Stand-in for the Facebook SDK 3's UiLifecycleHelper: hands activity results on to the active session.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class UiLifecycleHelper {
    private final Session.StatusCallback mCallback;

    /**
     * Ignores the activity, whereas the real helper throws IllegalArgumentException when it is
     * null.
     */
    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        mCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        Session session = Session.getActiveSession();
        if (session != null && session.mCallback == mCallback) {
            session.mCallback = null;
        }
    }
}
