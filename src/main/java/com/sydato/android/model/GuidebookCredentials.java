/*
 * Email and password credentials. Credentials.toQuery serializes them with Gson as a JSON object
 * with the fields email and password.
 */
package com.sydato.android.model;

public class GuidebookCredentials extends Credentials {
    private final String email;
    private final String password;

    public GuidebookCredentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
