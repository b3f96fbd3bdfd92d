/*
 * Invitation returned by both InvitationApi calls: an id plus sender and recipient users, with
 * getters only, so deserialization fills the fields.
 */
package com.sydato.android.app.activity.attendees.connection.invitation;

import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;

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
