package com.sydato.android.messaging.event;

/**
 * Asks the attendees check-in button to check the user in or out.
 */
public class CheckInRequestEvent {
}
