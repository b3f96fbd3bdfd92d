/*
 * Reads the JSON in a broadcast's notification extra and shows a connection notification only when
 * its type is connection.
 */
package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.controller.ActiveConnectionNotification;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("notification");
        try {
            // A missing extra parses as an empty object whose type is empty, so nothing is shown;
            // text that is not JSON ends in the catch.
            JSONObject notification = new JSONObject(json == null ? "{}" : json);
            if ("connection".equals(notification.optString("type"))) {
                new ActiveConnectionNotification(context, notification, notification.optInt("id")).show();
            }
        } catch (JSONException e) {
            // not a notification this app shows
        }
    }
}
