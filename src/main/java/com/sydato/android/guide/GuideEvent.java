/*
 * An event of a guide: its id, name and time span as a Joda-Time Interval. All three are set once,
 * in the constructor.
 */
package com.sydato.android.guide;

import org.joda.time.Interval;

public class GuideEvent {
    private final long mId;
    private final Interval mInterval;
    private final String mName;

    public GuideEvent(long id, String name, Interval interval) {
        mId = id;
        mName = name;
        mInterval = interval;
    }

    public long getId() {
        return mId;
    }

    public Interval getInterval() {
        return mInterval;
    }

    public String getName() {
        return mName;
    }
}
