package com.sydato.android.model;

/**
 * Another user as the backend shows them to everyone.
 */
public class PublicUser {
    private String id;
    private String position;
    private String company;

    public String getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getCompany() {
        return company;
    }
}
