/*
 * JSON body for sending an invitation; Gson writes the fields under the keys recipient_id_legacy
 * and guide_id, both as strings.
 */
package com.sydato.android.app.activity.attendees.connection.invitation;

import com.google.gson.annotations.SerializedName;

public class RequestBody {
    @SerializedName("recipient_id_legacy")
    private final String mRecipientIdLegacy;
    @SerializedName("guide_id")
    private final String mGuideId;

    public RequestBody(String recipientIdLegacy, String guideId) {
        mRecipientIdLegacy = recipientIdLegacy;
        mGuideId = guideId;
    }
}
