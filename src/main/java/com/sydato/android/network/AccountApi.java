package com.sydato.android.network;

import retrofit2.Retrofit;

/**
 * The backend's account services (such as rest.api.AccountApi), made by {@link ApiUtil#newApi}.
 */
public class AccountApi {
    private final Retrofit mRetrofit;

    public AccountApi(Retrofit retrofit) {
        mRetrofit = retrofit;
    }

    /** The service interface's calls to the backend. */
    public <S> S create(Class<S> service) {
        return mRetrofit.create(service);
    }
}
