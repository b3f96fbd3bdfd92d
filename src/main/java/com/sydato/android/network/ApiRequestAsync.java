package com.sydato.android.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sydato.android.model.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Sends a request in the background; the callbacks run on the main thread. */
public abstract class ApiRequestAsync<T> {

    protected abstract ApiRequest<T> getRequest();

    /** Called before the request is sent. */
    protected void onStart() {
    }

    protected abstract void onSuccess(T result);

    /** The server's error answer, or a NETWORK_ERROR when it could not be reached. */
    protected abstract void onError(ErrorResponse errorResponse);

    /** Called instead of onSuccess or onError when the request was cancelled. */
    protected void onCancel() {
    }

    public void execute(AccountApi api) {
        onStart();
        getRequest().newCall(api).enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    onSuccess(response.body());
                } else {
                    ErrorResponse error;
                    try {
                        error = new Gson().fromJson(response.errorBody().charStream(), ErrorResponse.class);
                    } catch (JsonParseException e) {
                        error = null;
                    }
                    onError(error != null ? error : new ErrorResponse(null, response.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (call.isCanceled()) {
                    onCancel();
                } else {
                    onError(new ErrorResponse(ErrorResponse.TYPE.NETWORK_ERROR, t.getMessage()));
                }
            }
        });
    }
}
