/*
 * Callback through which a provider reports its outcome: received credentials, a cancellation, or
 * an error with a message.
 */
package com.sydato.android.controller;

import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.ui.view.Provider;

public interface ProviderListener {
    void onCredentialsReceived(Provider provider, Credentials credentials);

    void onCancelled();

    /** type may be null. */
    void onError(ErrorResponse.TYPE type, String message);
}
