package com.sydato.android.model;

import java.util.HashSet;

/**
 * The ids of the guides the signed-in user attends; observers are told of each change.
 */
public class CurrentUserAttendingEvents extends SmartObservable<HashSet> {
    private static final CurrentUserAttendingEvents INSTANCE = new CurrentUserAttendingEvents();

    public static CurrentUserAttendingEvents getInstance() {
        return INSTANCE;
    }

    /** Whether the user attends the guide. */
    public boolean getAttendance(long guideId) {
        return getData() != null && getData().contains(guideId);
    }
}
