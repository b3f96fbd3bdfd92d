/*
 * Builds a Retrofit call from an AccountApi; ApiRequestAsync enqueues the call it returns.
 */
package com.sydato.android.network;

import retrofit2.Call;

public interface ApiRequest<T> {

    Call<T> newCall(AccountApi api);
}
