/*
 * Base for sign-in providers that authenticate in a web view. getCredentials(listener) fetches the
 * authentication URL and asks the subclass to show its dialog. The dialog's callbacks then either
 * exchange the returned code for credentials in a background Task or report a refusal. Every
 * outcome goes to the listener saved by the last getCredentials call, so that call must come
 * before any callback.
 */
package com.sydato.android.controller;

import com.sydato.android.app.fragment.GoogleSignInFragment;
import com.sydato.android.model.Credentials;
import com.sydato.android.network.Task;
import com.sydato.android.ui.view.Provider;

import org.scribe.exceptions.OAuthException;

import twitter4j.TwitterException;

public abstract class WebViewBasedProvider implements Provider, GoogleSignInFragment.Listener {
    protected final ActivityWrapper wrapper;
    /**
     * This holds the URL from the last getAuthenticationUrl call and is set before showDialog
     * runs.
     */
    protected String authenticationUrl;
    protected GoogleSignInFragment fragment;
    private ProviderListener mListener;

    public WebViewBasedProvider(ActivityWrapper wrapper) {
        this.wrapper = wrapper;
    }

    protected abstract void showDialog();

    protected abstract String getAuthenticationUrl() throws OAuthException, TwitterException;

    /** Exchanges the code of the redirect for credentials; blocks. */
    protected abstract Credentials getCredentials(String query);

    @Override
    public void getCredentials(ProviderListener listener) {
        mListener = listener;
        try {
            authenticationUrl = getAuthenticationUrl();
        } catch (OAuthException | TwitterException e) {
            // If the URL lookup fails, the error is reported and no dialog is shown.
            listener.onError(null, e.getMessage());
            return;
        }
        showDialog();
    }

    @Override
    public void onCodeReceived(final String code) {
        new Task<Credentials>() {
            // This carries the exception message from execute to onPostExecute, which runs after
            // it.
            private String mError;

            @Override
            protected Credentials execute() {
                try {
                    return getCredentials(code);
                } catch (OAuthException e) {
                    mError = e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute() {
                // A null result means the exchange threw OAuthException or the subclass returned
                // null. Both are reported as errors; in the second case mError is null.
                if (getResult() != null) {
                    mListener.onCredentialsReceived(WebViewBasedProvider.this, getResult());
                } else {
                    mListener.onError(null, mError);
                }
            }
        }.queue();
    }

    @Override
    public void onRefused(String message) {
        mListener.onError(null, message);
    }
}
