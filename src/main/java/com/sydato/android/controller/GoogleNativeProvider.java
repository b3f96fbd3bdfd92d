/*
 * Gets a Google access token by starting GoogleSigninActivity for a result and turning the reply
 * into listener calls. getCredentials stores the listener and launches from the fragment when
 * built with one, otherwise from the activity. The host must pass its onActivityResult on to this
 * object, which is the only place the listener is called. A RESULT_OK reply gives credentials from
 * the access_token extra, a cancel carrying an error_message extra gives an error, and any other
 * cancel gives onCancelled.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.app.activity.GoogleSigninActivity;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.ui.view.Provider;

public class GoogleNativeProvider implements Provider {

    private static final String TAG = "GoogleNativeProvider";

    /**
     * Lets onActivityResult pick out replies meant for this provider; results with any other
     * request code are ignored.
     */
    private static final int GOOGLE_SIGNIN_REQUEST = 100;

    private Fragment loginFragment;
    private Activity activity;
    private ProviderListener listener;

    public GoogleNativeProvider(Fragment loginFragment) {
        this.loginFragment = loginFragment;
        activity = loginFragment.getActivity();
    }

    public GoogleNativeProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        return "Google+";
    }

    @Override
    public String getProvider() {
        return "google";
    }

    @Override
    public int getButtonId() {
        return R.id.googleButton;
    }

    @Override
    public void setIcon(ImageView icon) {
        icon.setImageResource(R.drawable.ic_row_google_plus);
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.ALREADY_GOOGLE);
    }

    @Override
    public void getCredentials(ProviderListener listener) {
        this.listener = listener;
        Intent intent = new Intent(activity, GoogleSigninActivity.class);
        if (loginFragment != null) {
            // Starting from the fragment delivers the result to the fragment's onActivityResult
            // rather than the activity's.
            loginFragment.startActivityForResult(intent, GOOGLE_SIGNIN_REQUEST);
        } else {
            activity.startActivityForResult(intent, GOOGLE_SIGNIN_REQUEST);
        }
    }

    /**
     * getCredentials must have run first, because the listener is used here without a null check;
     * result codes other than OK and CANCELED do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOOGLE_SIGNIN_REQUEST) { // Does this request come from this provider
            if (resultCode == Activity.RESULT_OK) {
                String accessToken = data.getStringExtra("access_token");

                listener.onCredentialsReceived(this, new AccessTokenCredentials(accessToken));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null && data.hasExtra("error_message")) {
                    String errorMessage = data.getStringExtra("error_message");
                    listener.onError(null, errorMessage);
                } else {
                    listener.onCancelled();
                }
            }
        }
    }
}
