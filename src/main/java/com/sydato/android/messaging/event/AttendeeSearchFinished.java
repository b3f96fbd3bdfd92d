package com.sydato.android.messaging.event;

/**
 * Posted when a search of the guide's attendees has finished.
 */
public class AttendeeSearchFinished {
}
