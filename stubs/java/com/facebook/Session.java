// Stand-in for the Facebook SDK 3's Session: opening it for read starts LoginActivity, whose result
// (handed on through UiLifecycleHelper) opens the session or closes it as cancelled.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

public class Session {
    private static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 64206;

    private static Session sActiveSession;

    private SessionState mState = SessionState.CREATED;
    private String mAccessToken;
    StatusCallback mCallback;

    /**
     * Ignores the context; the real Session uses it to load a cached token.
     */
    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return sActiveSession;
    }

    public static void setActiveSession(Session session) {
        sActiveSession = session;
    }

    public SessionState getState() {
        return mState;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void closeAndClearTokenInformation() {
        mAccessToken = null;
        setState(SessionState.CLOSED, null);
    }

    /**
     * There is no state check here, whereas the real Session throws UnsupportedOperationException
     * unless it is still in a created state.
     */
    public void openForRead(OpenRequest request) {
        mCallback = request.mCallback;
        setState(SessionState.OPENING, null);
        request.mActivity.startActivityForResult(new Intent(request.mActivity, LoginActivity.class),
                DEFAULT_AUTHORIZE_ACTIVITY_CODE);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            mAccessToken = data.getStringExtra(LoginActivity.EXTRA_ACCESS_TOKEN);
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException());
        }
    }

    private void setState(SessionState state, Exception exception) {
        mState = state;
        if (mCallback != null) {
            mCallback.call(this, state, exception);
        }
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private final Activity mActivity;
        private StatusCallback mCallback;

        public OpenRequest(Activity activity) {
            mActivity = activity;
        }

        public OpenRequest(Fragment fragment) {
            this(fragment.getActivity());
        }

        /**
         * Both setters ignore their argument, whereas the real request keeps the behaviour and
         * permissions for the login.
         */
        public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            mCallback = callback;
            return this;
        }
    }
}
