/*
 * Holds the attended guide ids in one shared observable instance.
 */
package com.sydato.android.model;

import java.util.HashSet;

/** The ids of the guides the signed-in user attends. */
public class CurrentUserAttendingEvents extends SmartObservable<HashSet> {
    private static final CurrentUserAttendingEvents INSTANCE = new CurrentUserAttendingEvents();

    public static CurrentUserAttendingEvents getInstance() {
        return INSTANCE;
    }

    public boolean getAttendance(long guideId) {
        // Returns false while no set is loaded. The guide id is boxed to Long for the lookup, so
        // the set must hold Long values for any match.
        return getData() != null && getData().contains(guideId);
    }
}
