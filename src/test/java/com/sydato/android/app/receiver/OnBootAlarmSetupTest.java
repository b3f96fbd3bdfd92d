/*
 * Tests the boot receiver and the reminders it schedules. Schedule items are stored for one
 * installed guide's event, an uninstalled guide and a missing event. After ACTION_BOOT_COMPLETED,
 * exactly one alarm must exist, at the event start minus the item's lead time. Firing that alarm
 * posts one notification titled with the event's name.
 */
package com.sydato.android.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.testutil.TestGuides;
import com.sydato.android.util.ScheduleUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OnBootAlarmSetupTest {
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    /**
     * The item's id is the event id, productIdentifier names its guide, and prior is the lead time
     * in milliseconds.
     */
    private static MyScheduleItem item(long eventId, String productIdentifier, long prior) {
        MyScheduleItem item = new MyScheduleItem();
        item.setId(eventId);
        item.setProductIdentifier(productIdentifier);
        item.setPrior(prior);
        return item;
    }

    @Test
    public void bootSetsRemindersOnlyForEventsOfInstalledGuidesAndTheAlarmShowsTheEvent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The start is a day ahead, so that start minus the lead time lies in the future.
        long start = System.currentTimeMillis() + 24 * HOUR;
        TestGuides.install(context, 7, "conf", "Conference");
        TestGuides.insert(context, "conf", "event", "id", 1, "name", "Keynote", "start_time", start, "end_time", start + HOUR);
        TestGuides.insert(context, "conf", "event", "id", 2, "name", "Lunch", "start_time", start + 2 * HOUR, "end_time", start + 3 * HOUR);

        MyScheduleItemDao dao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        // 15 minutes is 900000 ms.
        long prior = ScheduleUtil.minutesToMillis(15);
        dao.insert(item(1L, "conf", prior));
        dao.insert(item(9L, "removed-guide", prior));
        dao.insert(item(3L, "conf", prior)); // event no longer in the guide

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the broadcast and the receiver's main-thread work before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Only the Keynote item remains, so the alarm fires at start - 900000.
        assertEquals(start - prior, scheduled.get(0).getTriggerAtMs());

        // Sending the alarm's PendingIntent fires the alarm; idling delivers it before
        // notifications are read.
        scheduled.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notifications = shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Keynote", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
