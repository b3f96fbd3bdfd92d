/*
 * Shares plain text through the system chooser. A Shareable supplies the subject, body, chooser
 * title and analytics event. share builds an ACTION_SEND intent from the subject and body, starts
 * the chooser, then tracks the event.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.util.AnalyticsTrackerUtil;

public class Sharer {
    private final Context mContext;

    public Sharer(Context context) {
        mContext = context;
    }

    public void share(Shareable shareable) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareable.getTitle())
                .putExtra(Intent.EXTRA_TEXT, shareable.getContent());
        mContext.startActivity(Intent.createChooser(send, shareable.getShareMessage()));
        // Tracking runs as soon as the chooser starts, whether or not the user then picks a
        // target.
        AnalyticsTrackerUtil.trackEvent(shareable.getTrackerEvent());
    }

    public interface Shareable {
        String getShareMessage();

        String getTitle();

        String getContent();

        TrackerEvent getTrackerEvent();
    }
}
