/*
 * Signs in through the Facebook SDK session and reports the result to a ProviderListener.
 * getCredentials stores the listener, replaces any active session not in the CREATED state with a
 * new one, and opens it for reading with no extra permissions, using the fragment when one was
 * given and the activity otherwise. The SDK then reports back through call(), which acts only on
 * state changes: OPENED gives the access token as credentials, and CLOSED_LOGIN_FAILED gives a
 * cancel or an error. currentState, seeded from the active session at construction, is what makes
 * repeated callbacks with an unchanged state do nothing.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.sydato.android.R;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.ui.view.Provider;

import java.util.ArrayList;

public class FacebookProvider implements Session.StatusCallback, Provider {

    /**
     * Built with this object as the session status callback and exposed through
     * getUiLifecycleHelper.
     */
    private final UiLifecycleHelper uiLifecycleHelper;
    private ProviderListener listener;
    private SessionState currentState;
    final private Fragment fragment;
    final private Activity activity;

    public UiLifecycleHelper getUiLifecycleHelper() {
        return uiLifecycleHelper;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        Log.e("test", currentState + "   " + state + " " + exception);
        // Comparing with the last seen state filters out repeat notifications; for example, a
        // second OPENED right after OPENED sends no second set of credentials.
        if (state != currentState) {
            if (state == SessionState.OPENED) {
                String authToken = session.getAccessToken();
                if (listener != null) {
                    listener.onCredentialsReceived(this, new AccessTokenCredentials(authToken));
                }
            } else if (state == SessionState.CLOSED_LOGIN_FAILED) {
                // Only an authorization exception is labelled NETWORK_ERROR; any other failure
                // leaves the type null.
                ErrorResponse.TYPE errorType = null;
                if (exception instanceof FacebookAuthorizationException) {
                    errorType = ErrorResponse.TYPE.NETWORK_ERROR;
                }

                // A user cancel goes to onCancelled rather than onError, although the session
                // reaches the same failed state.
                if (exception instanceof FacebookOperationCanceledException) {
                    if (listener != null) {
                        listener.onCancelled();
                    }
                } else {
                    if (listener != null) {
                        // With no exception, the fixed text CLOSED_LOGIN_FAILED is sent as the
                        // message.
                        listener.onError(errorType, exception != null ? exception.getMessage() : "CLOSED_LOGIN_FAILED");
                    }
                }
            }
        }
        // Updated on every callback, including the ones ignored above, so the next comparison uses
        // the newest state.
        currentState = state;
    }

    @Override
    public String getTitle() {
        return "Facebook";
    }

    @Override
    public String getProvider() {
        return "facebook";
    }

    @Override
    public int getButtonId() {
        return R.id.facebookButton;
    }

    @Override
    public void setIcon(ImageView icon) {
        icon.setImageResource(R.drawable.ic_row_facebook);
    }

    @Override
    public void getCredentials(ProviderListener listener) {
        this.listener = listener;
        Session currentSession = Session.getActiveSession();
        // A session still in CREATED is reused as it is; any other one is closed with its token
        // cleared and replaced, so an earlier login is not reused.
        if (currentSession == null || currentSession.getState() != SessionState.CREATED) {
            if (currentSession != null) {
                currentSession.closeAndClearTokenInformation();
            }
            currentSession = new Session(activity);
            Session.setActiveSession(currentSession);
        }
        // Without a fragment the login is started from the activity; otherwise it is started from
        // the fragment, so the login result comes back to the fragment.
        if (fragment == null) {
            currentSession.openForRead(new Session.OpenRequest(activity)
                    .setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK)
                    .setPermissions(new ArrayList<String>())
                    .setCallback(this));
        } else {
            currentSession.openForRead(new Session.OpenRequest(fragment)
                    .setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK)
                    .setPermissions(new ArrayList<String>())
                    .setCallback(this));
        }
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.ALREADY_FACEBOOK);
    }

    /**
     * The fragment must already be attached, since its activity is read here for the helper and
     * for new sessions.
     */
    public FacebookProvider(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        uiLifecycleHelper = new UiLifecycleHelper(activity, this);
        currentState = getCurrentState();
    }

    public FacebookProvider(Activity activity) {
        this.fragment = null;
        this.activity = activity;
        uiLifecycleHelper = new UiLifecycleHelper(activity, this);
        currentState = getCurrentState();
    }

    /**
     * Returns null when there is no active session.
     */
    private SessionState getCurrentState() {
        SessionState currentState = null;
        Session currentSession = Session.getActiveSession();
        if (currentSession != null) {
            currentState = currentSession.getState();
        }

        return currentState;
    }

}
