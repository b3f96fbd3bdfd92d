/*
 * Wraps one Retrofit instance and builds service interfaces from it; ApiRequest implementations
 * call create to make their calls.
 */
package com.sydato.android.network;

import retrofit2.Retrofit;

public class AccountApi {
    private final Retrofit mRetrofit;

    public AccountApi(Retrofit retrofit) {
        mRetrofit = retrofit;
    }

    public <S> S create(Class<S> service) {
        return mRetrofit.create(service);
    }
}
