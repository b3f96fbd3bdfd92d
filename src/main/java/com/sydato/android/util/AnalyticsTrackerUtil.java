/*
 * Keeps app-wide analytics state in two static maps guarded by the class lock: properties added to
 * every event, and events set aside by name. trackEvent merges the properties into the event and
 * writes the result to the log.
 */
package com.sydato.android.util;

import android.util.Log;

import com.sydato.android.controller.analytics.TrackerEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Logs events with the persistent properties; an event may wait, queued under its name. */
public class AnalyticsTrackerUtil {
    private static final String TAG = "Analytics";

    private static final Map<String, Object> sPersistentProperties = new LinkedHashMap<>();
    private static final Map<String, TrackerEvent> sQueuedEvents = new HashMap<>();

    public static synchronized void registerPersistentPropertyOnce(String key, Object value) {
        // Keeps the first value set for a key and ignores later calls, unlike
        // registerPersistentProperty, which overwrites.
        if (!sPersistentProperties.containsKey(key)) {
            sPersistentProperties.put(key, value);
        }
    }

    public static synchronized void registerPersistentProperty(String key, String value) {
        sPersistentProperties.put(key, value);
    }

    public static synchronized void unregisterPersistentProperty(String key) {
        sPersistentProperties.remove(key);
    }

    /** Keeps the event under its name until {@link #dequeueTrackingEvent} takes it. */
    public static synchronized void enqueueTrackingEvent(TrackerEvent event) {
        // A second event with the same name replaces the first.
        sQueuedEvents.put(event.event, event);
    }

    public static synchronized TrackerEvent dequeueTrackingEvent(String eventName) {
        // Returns null when no event is queued under that name.
        return sQueuedEvents.remove(eventName);
    }

    public static synchronized void trackEvent(TrackerEvent event) {
        Map<String, Object> properties = new LinkedHashMap<>(sPersistentProperties);
        // Event properties override persistent ones with the same key: persistent guide_id=1 with
        // event guide_id=2 logs guide_id=2.
        properties.putAll(event.properties);
        Log.i(TAG, event.event + " " + properties);
    }
}
