package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.app.activity.settings.Settings;

/**
 * Makes the clients of the server's APIs, at the API host of the app's settings.
 */
public class ApiUtil {

    public static GcmPushSubscriptionApi newPushApi(Context context) {
        return new GcmPushSubscriptionApi(Settings.getAPIHost(context));
    }
}
