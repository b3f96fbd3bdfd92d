/*
 * TextView used as the attendee alert banner, with a static check for whether it should show.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.GlobalsUtil;

public class AttendeeAlertBannerView extends TextView {

    public AttendeeAlertBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when signed out, or signed in without attendance for GlobalsUtil.GUIDE_ID; attendance
     * is not consulted when signed out.
     */
    public static boolean shouldShowAlertBanner(Context context) {
        return !SessionState.getInstance(context).isUserLoggedIn()
                || !CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID);
    }
}
