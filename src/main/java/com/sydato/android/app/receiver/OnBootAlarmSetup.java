/*
 * On receiving a broadcast, logged as a boot, re-creates alert alarms for the saved schedule items
 * loaded from the app database. Each item is matched to its guide by product identifier and then
 * to that guide's event by the item's id. Items whose guide does not exist or whose event is not
 * found are skipped. An exception for one item is printed and the loop moves on to the next, so
 * one bad entry does not stop the rest.
 */
package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.migration.DaoGuideEventProvider;
import com.sydato.android.persistence.migration.GuideEventProvider;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;

public class OnBootAlarmSetup extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Guidebook", "Booted");

        GuideEventProvider eventProvider = new DaoGuideEventProvider(context);
		// Loads every stored item in a single call, so all of the work runs synchronously inside
		// onReceive.
		List<MyScheduleItem> allMyScheduleItems = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao().loadAll();
		
		for (MyScheduleItem myScheduleItem : allMyScheduleItems) {

            try {
                GuideProvider guideProvider = new GuideGuideProvider(GuideSet.get().get(myScheduleItem.getProductIdentifier()));

                if (!guideProvider.exists()) {
                    continue;
                }

                GuideEvent guideEvent = eventProvider.getGuideEvent(guideProvider, myScheduleItem.getId());
                if (guideEvent == null) {
                    continue;
                }

                // The item's stored lead time is in milliseconds and is converted to minutes
                // before the alarm is set; the guide's product identifier and id go along so the
                // alarm can be tied back to its guide.
                ScheduleUtil.createEventAlertAlarm(
                        context,
                        ScheduleUtil.millisToMinutes(myScheduleItem.getPrior().longValue()),
                        guideEvent,
                        guideProvider.getProductIdentifier(),
                        guideProvider.getGuideId()
                );

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
