package com.sydato.android.app.activity.attendees.connection.invitation;

import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;

/**
 * A connection invitation from one user to another, as the backend answers it.
 */
public class Invitation {
    private String id;
    private ConnectionUser sender;
    private ConnectionUser recipient;

    public String getId() {
        return id;
    }

    public ConnectionUser getSender() {
        return sender;
    }

    public ConnectionUser getRecipient() {
        return recipient;
    }
}
