package com.sydato.android.persistence.migration;

import com.sydato.android.guide.GuideEvent;

/**
 * Finds an event of a guide.
 */
public interface GuideEventProvider {
    /** The event with that id in the guide, or null. */
    GuideEvent getGuideEvent(GuideProvider guide, long eventId);
}
