/*
 * Holds a user record parsed from JSON by Gson; with no setters, only deserialization fills its
 * fields.
 */
package com.sydato.android;

import com.google.gson.annotations.SerializedName;

public class CurrentUser {
    private String id;
    /**
     * Read from the JSON key id_legacy; the other fields use their own names as keys.
     */
    @SerializedName("id_legacy")
    private String idLegacy;
    private String gender;

    public String getId() {
        return id;
    }

    public String getIdLegacy() {
        return idLegacy;
    }

    /** "male", "female" or "not_specified". */
    public String getGender() {
        return gender;
    }
}
