/*
 * Checks the reminder choices that ContextMenuMethods adds to a context menu, which depend on how
 * far off an event starts. Each case builds a fresh ContextMenuBuilder, fills it from a
 * GuideEvent, a MyScheduleData or a bare count of seconds, and compares the item titles in order.
 * getAlertValue maps a chosen item back to minutes. Up to one day the choices are "None" through
 * "1 hour". Up to a week "1 day" is added, and up to two weeks "1 week" is added. Beyond two weeks
 * the short choices give way to "1 hour" through "2 weeks", and in every list "Cancel" comes last.
 */
package com.sydato.android.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.MyScheduleData;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContextMenuMethodsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects the item titles in menu order so that whole lists can be compared at once.
     */
    private static List<String> titles(ContextMenuBuilder menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /**
     * Uses the seconds-based overload so the tests can hit exact boundaries without depending on
     * the clock.
     */
    private List<String> itemsFor(long secondsUntilStart) {
        ContextMenuBuilder menu = new ContextMenuBuilder(context);
        ContextMenuMethods.addContextMenuItems(context, menu, secondsUntilStart);
        return titles(menu);
    }

    @Test
    public void eventThreeDaysAwayOffersUpToOneDayAndTheDayMapsTo1440Minutes() {
        DateTime start = DateTime.now().plusDays(3);
        GuideEvent event = new GuideEvent(7L, "Keynote", new Interval(start, start.plusHours(1)));
        ContextMenuBuilder menu = new ContextMenuBuilder(context);

        ContextMenuMethods.addContextMenuItems(context, menu, event);

        assertEquals("Remind me before the event", menu.getHeaderTitle().toString());
        assertEquals(List.of("None", "10 minutes", "15 minutes", "30 minutes", "1 hour", "1 day", "Cancel"),
                titles(menu));
        // Item 5 is "1 day", read back as 24 × 60 = 1440 minutes; "Cancel" at item 6 reads back as
        // -1.
        assertEquals(24 * 60, ContextMenuMethods.getAlertValue(menu.getItem(5)));
        assertEquals(-1, ContextMenuMethods.getAlertValue(menu.getItem(6)));
    }

    @Test
    public void oneDayOneWeekAndTwoWeeksThresholds() {
        List<String> day = List.of("None", "10 minutes", "15 minutes", "30 minutes", "1 hour", "Cancel");
        List<String> week = List.of("None", "10 minutes", "15 minutes", "30 minutes", "1 hour", "1 day", "Cancel");
        List<String> twoWeeks = List.of("None", "10 minutes", "15 minutes", "30 minutes", "1 hour", "1 day",
                "1 week", "Cancel");
        List<String> beyond = List.of("None", "1 hour", "1 day", "1 week", "2 weeks", "Cancel");

        // Each boundary is inclusive: exactly 86400 s (one day) still gets the day list, and one
        // second more moves up to the week list. The same holds at 604800 s (7 × 86400) and
        // 1209600 s (14 × 86400). A start already past (-60) also gets the day list.
        assertEquals(day, itemsFor(-60L));
        assertEquals(day, itemsFor(86400L));
        assertEquals(week, itemsFor(86401L));
        assertEquals(week, itemsFor(604800L));
        assertEquals(twoWeeks, itemsFor(604801L));
        assertEquals(twoWeeks, itemsFor(1209600L));
        assertEquals(beyond, itemsFor(1209601L));
    }

    @Test
    public void scheduleDataUsesTheFirstStartAndEmptyDataOffersOnlyCancel() {
        MyScheduleData data = new MyScheduleData();
        // Event 4 is added first even though it starts 20 days out, while event 5 starts in an
        // hour. The beyond-two-weeks list shows that the first start added decides, not the
        // earliest.
        data.add(4, DateTime.now().plusDays(20).toDate());
        data.add(5, DateTime.now().plusHours(1).toDate());
        ContextMenuBuilder menu = new ContextMenuBuilder(context);
        ContextMenuMethods.addContextMenuItems(context, menu, data);
        assertEquals(List.of("None", "1 hour", "1 day", "1 week", "2 weeks", "Cancel"), titles(menu));

        ContextMenuBuilder empty = new ContextMenuBuilder(context);
        // With no events there is no start to measure, so only "Cancel" is added and no header is
        // set.
        ContextMenuMethods.addContextMenuItems(context, empty, new MyScheduleData());
        assertEquals(List.of("Cancel"), titles(empty));
        assertEquals(null, empty.getHeaderTitle());
    }
}
