package com.sydato.android.network;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GcmPushSubscriptionApi {
    private final String mHost;

    public GcmPushSubscriptionApi(String host) {
        mHost = host;
    }

    /** Blocks; returns the server's record, or an empty object when it can't be reached. */
    public JSONObject subscribe(String deviceId, String registrationId, String channels, String packageName, long timestamp) {
        String body = new Uri.Builder()
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("registration_id", registrationId)
                .appendQueryParameter("channels", channels)
                .appendQueryParameter("package", packageName)
                .appendQueryParameter("timestamp", String.valueOf(timestamp))
                .build().getEncodedQuery();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mHost + "/ua/v1/push/subscription/").openConnection();
            try {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        response.write(buffer, 0, n);
                    }
                }
                return new JSONObject(response.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }
}
