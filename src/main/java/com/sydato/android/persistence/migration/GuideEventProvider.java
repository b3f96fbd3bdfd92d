package com.sydato.android.persistence.migration;

import com.sydato.android.guide.GuideEvent;

public interface GuideEventProvider {
    /** The event with that id in the guide, or null. */
    GuideEvent getGuideEvent(GuideProvider guide, long eventId);
}
