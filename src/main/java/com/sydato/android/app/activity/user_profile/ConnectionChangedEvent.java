package com.sydato.android.app.activity.user_profile;

/**
 * Posted when one of the user's connections or invitations has changed.
 */
public class ConnectionChangedEvent {
}
