/*
 * Checks that MyScheduleItemCreator turns a guide event into a schedule item. The test installs a
 * guide bundle with one event through TestGuides, reads the event back with DaoGuideEventProvider,
 * and checks each field of the resulting item. It then builds a second item from the event id
 * alone. The edited time must fall between two clock readings taken around the constructor, so it
 * has to be fixed at construction and not when toMyScheduleItem runs after the 5 ms sleep.
 */
package com.sydato.android.persistence.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.core.sync.SystemTimestampProvider;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.testutil.TestGuides;
import com.sydato.android.util.GuideSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleItemCreatorTest {

    @Test
    public void eventBecomesAVisibleItemWithThePriorInMillisAndTheEditedTimeOfTheCreator() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestGuides.install(context, 12, "conf2026", "Conference");
        // One day ahead, so the event lies in the future.
        long start = System.currentTimeMillis() + 86400000L;
        TestGuides.insert(context, "conf2026", "event", "id", 31, "name", "Keynote",
                "start_time", start, "end_time", start + 3600000L);
        GuideProvider guide = new GuideGuideProvider(GuideSet.get().get("conf2026"));
        GuideEvent event = new DaoGuideEventProvider(context).getGuideEvent(guide, 31);

        long before = System.currentTimeMillis();
        MyScheduleItemCreator creator = new MyScheduleItemCreator(15, event, guide, new SystemTimestampProvider(), 555L);
        long after = System.currentTimeMillis();
        Thread.sleep(5);
        MyScheduleItem item = creator.toMyScheduleItem();

        assertEquals(Long.valueOf(31), item.getId());
        assertEquals(Long.valueOf(12), item.getGuideId());
        assertEquals("conf2026", item.getProductIdentifier());
        // The first constructor argument is 15 minutes, stored as 15 × 60 × 1000 = 900000 ms.
        assertEquals(Long.valueOf(15 * 60 * 1000L), item.getPrior());
        assertEquals(Boolean.FALSE, item.getHidden());
        assertEquals(Long.valueOf(555L), item.getReceived());
        assertTrue(item.getEdited() >= before && item.getEdited() <= after);

        // The overload that takes a bare id gives the item that id, and a 0-minute prior becomes 0
        // ms.
        MyScheduleItem byId = new MyScheduleItemCreator(0, 31L, guide, new SystemTimestampProvider(), 555L)
                .toMyScheduleItem();
        assertEquals(Long.valueOf(31), byId.getId());
        assertEquals(Long.valueOf(0), byId.getPrior());
    }
}
