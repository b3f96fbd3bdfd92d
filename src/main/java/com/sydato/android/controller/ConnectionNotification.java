/*
 * Shows a connection notification built from the title and message of a JSON payload, and leaves
 * the target screen and the small icon to subclasses. The id given to the constructor serves both
 * as the notification id and as the PendingIntent request code.
 */
package com.sydato.android.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sydato.android.R;

import org.json.JSONObject;

public abstract class ConnectionNotification {
    private static final String CHANNEL_ID = "connections";

    private final Context mContext;
    private final JSONObject mNotification;
    private final int mId;

    public ConnectionNotification(Context context, JSONObject notification, int id) {
        mContext = context;
        mNotification = notification;
        mId = id;
    }

    protected abstract Intent getConnectionIntent(Context context);

    protected abstract int getNotificationIcon();

    public void show() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Build here means android.os.Build, because the single-type import takes precedence over
        // this package's own Build class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.CONNECTIONS), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // optString gives an empty string for a missing key; using mId as request code keeps
        // pending intents of different ids apart, while FLAG_UPDATE_CURRENT replaces the extras of
        // one with the same id.
        builder.setSmallIcon(getNotificationIcon())
                .setContentTitle(mNotification.optString("title"))
                .setContentText(mNotification.optString("message"))
                .setContentIntent(PendingIntent.getActivity(mContext, mId, getConnectionIntent(mContext),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        manager.notify(mId, builder.build());
    }
}
