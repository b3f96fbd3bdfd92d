package com.sydato.android.app.activity.attendees;

import com.sydato.android.model.PublicUser;

/**
 * Told when an action has changed a user (for example a sent invitation).
 */
public interface PublicUserListener {
    void onPublicUserUpdated(PublicUser user);
}
