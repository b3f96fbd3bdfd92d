package com.sydato.android.messaging.event;

/**
 * Posted when a search of the guide's attendees starts.
 */
public class AttendeeSearchStarted {
}
