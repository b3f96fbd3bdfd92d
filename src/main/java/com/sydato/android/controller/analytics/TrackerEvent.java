/*
 * An analytics event: a name plus properties kept in insertion order. The constructor copies the
 * given map, so later changes to a builder's map do not reach a built event. addProperty changes
 * this event in place.
 */
package com.sydato.android.controller.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackerEvent {
    public final String event;
    public final Map<String, Object> properties;

    TrackerEvent(String event, Map<String, Object> properties) {
        this.event = event;
        this.properties = new LinkedHashMap<>(properties);
    }

    public TrackerEvent addProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }
}
