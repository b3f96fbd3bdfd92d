/*
 * Callback handed a PublicUser after it changes; AttendeeItemView redraws its row with it.
 */
package com.sydato.android.app.activity.attendees;

import com.sydato.android.model.PublicUser;

public interface PublicUserListener {
    void onPublicUserUpdated(PublicUser user);
}
