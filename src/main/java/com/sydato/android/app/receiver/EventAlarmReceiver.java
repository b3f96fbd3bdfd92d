/*
 * Turns a received broadcast into a reminder notification: the event's name is the title, and the
 * text holds its start time in the user's time format.
 */
package com.sydato.android.app.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateFormat;

import com.sydato.android.R;

import java.util.Date;

public class EventAlarmReceiver extends BroadcastReceiver {
    public static final String EXTRA_EVENT_ID = "event_id";
    public static final String EXTRA_EVENT_NAME = "event_name";
    public static final String EXTRA_EVENT_START = "event_start";
    private static final String CHANNEL_ID = "event_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from Android O on; creating one again with the same id keeps the
        // user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.EVENT_REMINDERS), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // A missing start extra reads as 0, the start of the epoch.
        String start = DateFormat.getTimeFormat(context).format(new Date(intent.getLongExtra(EXTRA_EVENT_START, 0)));
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(intent.getStringExtra(EXTRA_EVENT_NAME))
                .setContentText(context.getString(R.string.EVENT_REMINDER_STARTS_AT, start))
                .setAutoCancel(true);
        // The event id, narrowed to int, is the notification id, so a later alarm for the same
        // event replaces the earlier notification; a missing id gives 0.
        manager.notify((int) intent.getLongExtra(EXTRA_EVENT_ID, 0), builder.build());
    }
}
