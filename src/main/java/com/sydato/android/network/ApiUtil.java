package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.rest.RestClient;

/**
 * Makes the clients of the server's APIs, at the API host of the app's settings.
 */
public class ApiUtil {

    public static GcmPushSubscriptionApi newPushApi(Context context) {
        return new GcmPushSubscriptionApi(Settings.getAPIHost(context));
    }

    public static AccountApi newApi(Context context) {
        return new AccountApi(RestClient.newRetrofit(context));
    }
}
