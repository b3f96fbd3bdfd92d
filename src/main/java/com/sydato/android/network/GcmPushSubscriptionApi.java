/*
 * Registers a device for push channels: subscribe form-encodes its arguments and posts them
 * through RequestQueue.send with no session, so no Authorization header goes out.
 */
package com.sydato.android.network;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class GcmPushSubscriptionApi {
    private final Context mContext;

    public GcmPushSubscriptionApi(Context context) {
        mContext = context;
    }

    /** Blocks; returns the server's record, or an empty object when it can't be reached. */
    public JSONObject subscribe(String deviceId, String registrationId, String channels, String packageName, long timestamp) {
        // Values are percent-encoded; e.g. channels "a,b" goes out as channels=a%2Cb.
        String body = new Uri.Builder()
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("registration_id", registrationId)
                .appendQueryParameter("channels", channels)
                .appendQueryParameter("package", packageName)
                .appendQueryParameter("timestamp", String.valueOf(timestamp))
                .build().getEncodedQuery();
        try {
            // The parsed JSON is reread as a JSONObject; an answer that isn't an object throws
            // JSONException and so falls back below.
            return new JSONObject(RequestQueue.send(mContext, null, "POST", "/ua/v1/push/subscription/", body,
                    "application/x-www-form-urlencoded").toString());
        } catch (IOException | JSONException e) {
            // Network failure and an unreadable answer both end here, and callers can't tell the
            // two apart.
            return new JSONObject();
        }
    }
}
