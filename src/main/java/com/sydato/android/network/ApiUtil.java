/*
 * Static factories for the network clients: the push subscription client, an AccountApi over
 * RestClient's Retrofit, and a typed API interface.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.rest.RestClient;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class ApiUtil {

    public static GcmPushSubscriptionApi newPushApi(Context context) {
        return new GcmPushSubscriptionApi(context);
    }

    public static AccountApi newApi(Context context) {
        return new AccountApi(RestClient.newRetrofit(context));
    }

    /** A Retrofit 2 (2.0.0-beta1) client of the API interface; it answers on the main thread. */
    public static <T> T newRetrofit2Api(Context context, Class<T> api) {
        // Each call builds a new client and reads the host from Settings then, so a changed host
        // applies to clients made afterwards; answers are converted with Gson.
        return new Retrofit.Builder().baseUrl(Settings.getAPIHost(context))
                .addConverterFactory(GsonConverterFactory.create()).build().create(api);
    }
}
