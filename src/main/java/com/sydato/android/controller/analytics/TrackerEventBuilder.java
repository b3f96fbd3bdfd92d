/*
 * Collects an event name and ordered properties, then builds a TrackerEvent. Because build copies
 * the properties, one builder can keep adding and build again. The name stays null unless setEvent
 * was called.
 */
package com.sydato.android.controller.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackerEventBuilder {
    private String mEvent;
    private final Map<String, Object> mProperties = new LinkedHashMap<>();

    public TrackerEventBuilder setEvent(String event) {
        mEvent = event;
        return this;
    }

    public TrackerEventBuilder addProperty(String key, Object value) {
        mProperties.put(key, value);
        return this;
    }

    public TrackerEvent build() {
        return new TrackerEvent(mEvent, mProperties);
    }
}
