/*
 * Records app lifecycle moments as analytics events through AnalyticsTrackerUtil, each under a
 * fixed event name.
 */
package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.controller.analytics.TrackerEventBuilder;

public class AppStateUtil {

    public static void onAppLaunch(Context context) {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder().setEvent("AppLaunch").build());
    }

    public static void onGuideOpen(Context context, Guide guide) {
        // The globals are set before tracking, so code reading GlobalsUtil sees the opened guide;
        // the event carries its id as guide_id.
        GlobalsUtil.GUIDE = guide;
        GlobalsUtil.GUIDE_ID = guide.getGuideId();
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder().setEvent("GuideOpen")
                .addProperty("guide_id", guide.getGuideId()).build());
    }

    public static void onUserSignedIn(Context context) {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder().setEvent("UserSignedIn").build());
    }

    public static void onUserSignedOut(Context context) {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder().setEvent("UserSignedOut").build());
    }
}
