package com.sydato.android.network;

import retrofit2.Call;

/**
 * A request to the backend; its answer is a T.
 */
public interface ApiRequest<T> {

    /** The call that sends this request through the api. */
    Call<T> newCall(AccountApi api);
}
