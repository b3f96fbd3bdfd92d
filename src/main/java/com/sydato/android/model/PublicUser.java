package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;

public class PublicUser {
    private String id;
    @SerializedName("id_legacy")
    private String idLegacy;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    /** How the signed-in user stands to this user (see ConnectionUser); "" or null for not at all. */
    private String status;
    private String lastStatus;
    private String position;
    private String company;

    public String getId() {
        return id;
    }

    public String getIdLegacy() {
        return idLegacy;
    }

    public String getName() {
        return firstName + " " + lastName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The status the user had before the last action changed it. */
    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getPosition() {
        return position;
    }

    public String getCompany() {
        return company;
    }
}
