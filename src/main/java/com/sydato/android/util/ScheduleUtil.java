package com.sydato.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sydato.android.app.receiver.EventAlarmReceiver;
import com.sydato.android.controller.sync.MyScheduleItemVersionManager;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.GuidebookDatabase;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ScheduleUtil {

    public static long minutesToMillis(int minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }

    public static int millisToMinutes(long millis) {
        // TimeUnit truncates toward zero, e.g. 90000 ms gives 1 minute, and the cast to int keeps
        // that whole number.
        return (int) TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    /**
     * Preferences file and key of the set of scheduled alarm URIs; cancelAllAlarms can cancel only
     * alarms recorded here.
     */
    private static final String ALARMS_PREFS = "event_alarms";
    private static final String ALARMS_KEY = "alarms";

    /** Sets an alarm minutesPrior minutes before the event; none for 0 minutes or a past time. */
    public static void createEventAlertAlarm(Context context, int minutesPrior, GuideEvent event,
                                             String productIdentifier, long guideId) {
        // Example: an event starting at 3,600,000 ms with minutesPrior 15 triggers at 3,600,000 -
        // 900,000 = 2,700,000 ms; if that moment is already past, nothing is scheduled or
        // recorded.
        long triggerAt = event.getInterval().getStartMillis() - minutesToMillis(minutesPrior);
        if (minutesPrior <= 0 || triggerAt <= System.currentTimeMillis()) {
            return;
        }
        // The URI is the intent's data, so different events yield distinct PendingIntents although
        // all use request code 0; extras take no part in that match, so setting the same event
        // again in the same guide replaces its earlier alarm.
        Uri alarm = Uri.parse("event://" + productIdentifier + "/" + guideId + "/" + event.getId());
        Intent intent = alarmIntent(context, alarm)
                .putExtra(EventAlarmReceiver.EXTRA_EVENT_ID, event.getId())
                .putExtra(EventAlarmReceiver.EXTRA_EVENT_NAME, event.getName())
                .putExtra(EventAlarmReceiver.EXTRA_EVENT_START, event.getInterval().getStartMillis());
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, triggerAt, toPendingIntent(context, intent));

        SharedPreferences prefs = context.getSharedPreferences(ALARMS_PREFS, Context.MODE_PRIVATE);
        // Copied into a new HashSet because the set returned by getStringSet must not be modified
        // in place.
        Set<String> alarms = new HashSet<>(prefs.getStringSet(ALARMS_KEY, new HashSet<String>()));
        alarms.add(alarm.toString());
        prefs.edit().putStringSet(ALARMS_KEY, alarms).apply();
    }

    public static void cancelAllAlarms(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ALARMS_PREFS, Context.MODE_PRIVATE);
        for (String alarm : prefs.getStringSet(ALARMS_KEY, new HashSet<String>())) {
            // The rebuilt intent carries only component and data, which is enough for AlarmManager
            // to match the alarm set earlier.
            getAlarmManager(context).cancel(toPendingIntent(context, alarmIntent(context, Uri.parse(alarm))));
        }
        // The record is dropped after the loop, so a second call finds nothing to cancel.
        prefs.edit().remove(ALARMS_KEY).apply();
    }

    private static Intent alarmIntent(Context context, Uri alarm) {
        return new Intent(context, EventAlarmReceiver.class).setData(alarm);
    }

    private static PendingIntent toPendingIntent(Context context, Intent intent) {
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static void syncDown(Context context) {
        new MyScheduleItemVersionManager().syncDown(context);
    }

    public static void syncUp(Context context) {
        new MyScheduleItemVersionManager().syncUp(context);
    }

    /** Deletes the schedule items, which the backend keeps for the signed-in user. */
    public static void clearMyScheduleItemSyncDb(Context context) {
        new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao().deleteAll();
    }

    /** The app caches no connections yet, so there is nothing to clear. */
    public static void clearEventConnectionDb(Context context) {
    }
}
