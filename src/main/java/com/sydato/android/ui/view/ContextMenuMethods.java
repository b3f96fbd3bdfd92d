/*
 * Builds the reminder lead-time context menu for a scheduled item or guide event and maps the
 * chosen item back to minutes. The first two overloads turn the event start into seconds from now.
 * The third picks which preset lead times to offer for that distance, always framed by "none"
 * first and "cancel" last. Item ids are the constants below, and getAlertValue translates them, so
 * the two must change together.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.MyScheduleData;

import java.util.Calendar;

public class ContextMenuMethods {
    /**
     * These values are used as menu item ids, and getAlertValue switches on them.
     */
    protected static final int CONTEXT_MENU_TEN = 0;
    protected static final int CONTEXT_MENU_FIFTEEN = 1;
    protected static final int CONTEXT_MENU_THIRTY = 2;
    protected static final int CONTEXT_MENU_SIXTY = 3;
    protected static final int CONTEXT_MENU_DAY = 4;
    protected static final int CONTEXT_MENU_DAYS = 5;
    protected static final int CONTEXT_MENU_WEEK = 6;
    protected static final int CONTEXT_MENU_WEEKS = 7;
    protected static final int CONTEXT_MENU_NONE = 8;
    protected static final int CONTEXT_MENU_CANCEL = 9;

    public static void addContextMenuItems(Context context, ContextMenu menu, MyScheduleData data){

        // With no positions, only a cancel item is added, with no header or reminder choices.
        if (data.getPositions().size() > 0) {
            Calendar cal = Calendar.getInstance();
            // Uses the first start date; milliseconds are divided by 1000 to get seconds. For
            // example, an event two hours ahead gives 7200, and a past event gives a negative
            // value, which lands in the first branch.
            long timeDiff = (data.getStartDate(0).getTime() - cal.getTime().getTime()) / 1000;
            addContextMenuItems(context,menu, timeDiff);
        }
        else{
            menu.add(0, CONTEXT_MENU_CANCEL, 0, context.getString(R.string.CANCEL));
        }
    }

    public static void addContextMenuItems(Context context, ContextMenu menu, GuideEvent event){

        Calendar cal = Calendar.getInstance();
        // Same seconds-until-start calculation, using the event interval's start.
        long timeDiff = (event.getInterval().getStart().getMillis() - cal.getTime().getTime()) / 1000;
        addContextMenuItems(context,menu, timeDiff);
    }

    public static void addContextMenuItems(Context context, ContextMenu menu, long timeDiff){

        Resources resources = context.getResources();

        menu.setHeaderTitle(context.getString(R.string.EVENT_MAKE_REMINDER_TITLE));

        menu.add(0, CONTEXT_MENU_NONE, 0, context.getString(R.string.EVENT_REMINDER_NONE));

        // timeDiff is in seconds: one day, one week, two weeks
        if(timeDiff <= 86400L){
            // The quantity argument picks the plural form and the last argument fills the number
            // into the text.
            menu.add(0, CONTEXT_MENU_TEN, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 10, 10));
            menu.add(0, CONTEXT_MENU_FIFTEEN, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 15, 15));
            menu.add(0, CONTEXT_MENU_THIRTY, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 30, 30));
            menu.add(0, CONTEXT_MENU_SIXTY, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1));
        }
        else if(timeDiff <= 604800L){
            menu.add(0, CONTEXT_MENU_TEN, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 10, 10));
            menu.add(0, CONTEXT_MENU_FIFTEEN, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 15, 15));
            menu.add(0, CONTEXT_MENU_THIRTY, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 30, 30));
            menu.add(0, CONTEXT_MENU_SIXTY, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1));
            menu.add(0, CONTEXT_MENU_DAY, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, 1, 1));
        }
        else if(timeDiff <= 1209600L){
            menu.add(0, CONTEXT_MENU_TEN, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 10, 10));
            menu.add(0, CONTEXT_MENU_FIFTEEN, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 15, 15));
            menu.add(0, CONTEXT_MENU_THIRTY, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 30, 30));
            menu.add(0, CONTEXT_MENU_SIXTY, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1));
            menu.add(0, CONTEXT_MENU_DAY, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, 1, 1));
            menu.add(0, CONTEXT_MENU_WEEK, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 1, 1));
        }
        else {
            // More than two weeks ahead, the minute options are dropped and only one hour, one
            // day, one week and two weeks are offered.
            menu.add(0, CONTEXT_MENU_SIXTY, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1));
            menu.add(0, CONTEXT_MENU_DAY, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, 1, 1));
            menu.add(0, CONTEXT_MENU_WEEK, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 1, 1));
            menu.add(0, CONTEXT_MENU_WEEKS, 0, resources.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 2, 2));
        }

        // Cancel is always the last item in this overload.
        menu.add(0, CONTEXT_MENU_CANCEL, 0, context.getString(R.string.CANCEL));
    }

    /**
     * Returns the lead time in minutes, 0 for "none" or an unknown id, and -1 for cancel, so
     * callers can tell a cancel from "no reminder".
     */
    public static int getAlertValue(MenuItem item){
        int alertMinutes;
        switch (item.getItemId()) {

            case CONTEXT_MENU_TEN:
                alertMinutes = 10;
                break;

            case CONTEXT_MENU_FIFTEEN:
                alertMinutes = 15;
                break;

            case CONTEXT_MENU_THIRTY:
                alertMinutes = 30;
                break;

            case CONTEXT_MENU_SIXTY:
                alertMinutes = 60;
                break;

            case CONTEXT_MENU_DAY:
                // 1440 minutes.
                alertMinutes = 24 * 60;
                break;

            case CONTEXT_MENU_DAYS:
                alertMinutes = 2 * 24 * 60;
                break;

            case CONTEXT_MENU_WEEK:
                alertMinutes = 7 * 24 * 60;
                break;

            case CONTEXT_MENU_WEEKS:
                // 20160 minutes.
                alertMinutes = 2 * 7 * 24 * 60;
                break;

            case CONTEXT_MENU_NONE:
                alertMinutes = 0;
                break;

            case CONTEXT_MENU_CANCEL:
                // -1 marks a cancel, not a lead time.
                alertMinutes = -1;
                break;

            default:
                // Unknown ids are treated like "none".
                alertMinutes = 0;
                break;
        }
        return alertMinutes;
    }
}
