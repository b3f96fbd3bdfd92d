/*
 * A mutable CreateUserData. Setters fill in the credentials, provider and initial profile, and the
 * getters return them as set, each null until its setter runs.
 */
package com.sydato.android.model;

import com.sydato.android.ui.view.Provider;

public class CreateUserDataImpl implements CreateUserData {
    private Credentials credentials;
    private Provider provider;
    private ErrorResponse.ErrorDoesNotExistData.InitialData data;

    @Override
    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public ErrorResponse.ErrorDoesNotExistData.InitialData getInitialData() {
        return data;
    }

    /**
     * The setter is named setData, while the interface reads the same value through
     * getInitialData.
     */
    public void setData(ErrorResponse.ErrorDoesNotExistData.InitialData data) {
        this.data = data;
    }
}
