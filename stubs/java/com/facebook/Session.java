// Stand-in for the Facebook SDK 3's Session (a sign-in service that can't be had here): opening it for
// read starts the SDK's login screen (LoginActivity) for a result; that result, handed on by the
// host through UiLifecycleHelper, opens the session with the access token or closes it as cancelled.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

public class Session {
    /** The request code of the login screen. */
    private static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 64206;

    private static Session sActiveSession;

    private SessionState mState = SessionState.CREATED;
    private String mAccessToken;
    StatusCallback mCallback;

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

    /** Starts the login screen; its result goes to {@link #onActivityResult}. */
    public void openForRead(OpenRequest request) {
        mCallback = request.mCallback;
        setState(SessionState.OPENING, null);
        request.mActivity.startActivityForResult(new Intent(request.mActivity, LoginActivity.class),
                DEFAULT_AUTHORIZE_ACTIVITY_CODE);
    }

    /** Takes the login screen's result; other results are not the session's. */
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

    /** Told of each change of the session's state. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** What to open the session for, and whom to tell. */
    public static class OpenRequest {
        private final Activity mActivity;
        private StatusCallback mCallback;

        public OpenRequest(Activity activity) {
            mActivity = activity;
        }

        /** The login screen's result comes to the fragment's activity. */
        public OpenRequest(Fragment fragment) {
            this(fragment.getActivity());
        }

        /** The stand-in has one login screen, whatever the behaviour. */
        public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
            return this;
        }

        /** The stand-in's token is for the public profile, whatever else is asked. */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            mCallback = callback;
            return this;
        }
    }
}
