package com.sydato.android.model;

import com.sydato.android.ui.view.Provider;

/** What the account-creation screen is prefilled with. */
public interface CreateUserData {
    Credentials getCredentials();

    Provider getProvider();

    ErrorResponse.ErrorDoesNotExistData.InitialData getInitialData();
}
