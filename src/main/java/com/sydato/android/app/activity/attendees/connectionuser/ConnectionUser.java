package com.sydato.android.app.activity.attendees.connectionuser;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.app.activity.attendees.connection.invitation.Invitation;
import com.sydato.android.model.PublicUser;

/** The status is "active", "inbound", "outbound" (the user invited them) or "" (none). */
public class ConnectionUser extends PublicUser {
    @SerializedName("connection_id")
    private String mConnectionId;

    /** The other side of the current user's invitation, with the status it gives them. */
    public static ConnectionUser createConnectionUser(String currentUserId, String currentUserIdLegacy, Invitation invitation) {
        String senderId = invitation.getSender().getId();
        boolean sent = senderId.equals(currentUserId) || senderId.equals(currentUserIdLegacy);
        ConnectionUser user = sent ? invitation.getRecipient() : invitation.getSender();
        user.mConnectionId = invitation.getId();
        user.setStatus(sent ? "outbound" : "inbound");
        return user;
    }

    public String getConnectionId() {
        return mConnectionId;
    }
}
