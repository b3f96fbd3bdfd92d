/*
 * Calls a Retrofit API interface that is chosen at run time by method name, and reports the answer
 * to one RestCallback. requestAsync builds a Retrofit from newRetrofit, finds the method by
 * reflection, invokes it to get a Call and enqueues that Call. The executor set up in newRetrofit
 * brings every callback onto the main thread.
 */
package com.sydato.android.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sydato.android.GuidebookApplication;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Calls the REST API and reports each answer to its {@link RestCallback} on the main thread. */
public class RestClient {
    private final RestCallback mCallback;

    public RestClient(RestCallback callback) {
        mCallback = callback;
    }

    /** Retrofit for the backend at the app's API host, calling back on the main thread. */
    public static Retrofit newRetrofit(Context context) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Settings.getAPIHost(context) + "/")
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Retrofit hands each callback to this executor, so posting to the main
                        // looper runs every callback on the main thread.
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @SuppressWarnings("unchecked")
    public void requestAsync(Class<?> api, String methodName, Object... args) {
        Object service = newRetrofit(GuidebookApplication.getContext()).create(api);
        Call<Object> call = null;
        for (Method method : api.getMethods()) {
            // Matches on name and parameter count only; when several methods match, each one is
            // invoked and the last one's Call is kept.
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                try {
                    call = (Call<Object>) method.invoke(service, args);
                } catch (ReflectiveOperationException e) {
                    // Failures from invoke go to onFailure(Throwable), including exceptions the
                    // method itself throws, which arrive wrapped in InvocationTargetException, and
                    // nothing is enqueued.
                    mCallback.onFailure(e);
                    return;
                }
            }
        }
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // isSuccessful is true for codes 200 to 299; any other code goes to
                // onFailure(Response).
                if (response.isSuccessful()) {
                    mCallback.onSuccess(response);
                } else {
                    mCallback.onFailure(response);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                mCallback.onFailure(t);
            }
        });
    }

    public void onApiCallFailure(Context context, String message) {
        ToastUtil.showToastCenter(context, message);
    }

    /** A success (2xx), an error answer, or a failure to call. */
    public interface RestCallback {
        void onSuccess(Response<Object> result);

        void onFailure(Response<Object> response);

        void onFailure(Throwable e);
    }
}
