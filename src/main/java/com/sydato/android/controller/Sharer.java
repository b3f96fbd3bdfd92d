package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.util.AnalyticsTrackerUtil;

/**
 * Shares content through the system's share sheet and tracks the share.
 */
public class Sharer {
    private final Context mContext;

    public Sharer(Context context) {
        mContext = context;
    }

    /** Opens the share sheet, titled with the share message, for the content's subject and text. */
    public void share(Shareable shareable) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareable.getTitle())
                .putExtra(Intent.EXTRA_TEXT, shareable.getContent());
        mContext.startActivity(Intent.createChooser(send, shareable.getShareMessage()));
        AnalyticsTrackerUtil.trackEvent(shareable.getTrackerEvent());
    }

    /** Something to share: the share sheet's title, the subject and text shared, the tracking event. */
    public interface Shareable {
        String getShareMessage();

        String getTitle();

        String getContent();

        TrackerEvent getTrackerEvent();
    }
}
