package com.sydato.android.app.activity.registration;

import com.sydato.android.model.ErrorResponse;

/**
 * Told by {@link LinkProviderInteractor} how linking provider accounts goes.
 */
public interface LinkProviderPresenter {

    /** false while a provider's credentials are awaited. */
    void updateData(boolean success);

    void linkCredentialsSuccessful(String provider);

    void linkSuccessful(String provider);

    void linkFailedWithError(String providerName, ErrorResponse.TYPE errorType, String message);

    void profileDataReceived(String firstName, String lastName, String profileUrl);

    /** All link requests are done. */
    void finishLinkingRequests();
}
