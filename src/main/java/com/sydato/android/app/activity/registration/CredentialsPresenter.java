package com.sydato.android.app.activity.registration;

import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.ErrorResponse;

/** What a {@link CredentialsInteractor} tells its screen. */
public interface CredentialsPresenter {

    /** A user is signed in. */
    void credentialsSuccessful();

    void updateData(boolean isLoading);

    /** No account has these credentials: one is to be created from the data. */
    void needCreateUser(CreateUserData data);

    void credentialsReceived(String providerName);

    /** The server refused the credentials; type may be null. */
    void credentialsAuthenticationFailed(ErrorResponse.TYPE type, String message);

    /** The typed email (FORMAT_ERROR_TYPE_EMAIL) or password (FORMAT_ERROR_TYPE_PASSWORD) is malformed. */
    void credentialsFormatFailed(int errorType);

    /** Posted so that an open create-user screen reloads its data. */
    class NeedCreateUserEvent {
    }
}
