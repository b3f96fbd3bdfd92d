/*
 * An email and a password, set once in the constructor and read by no getter.
 */
package com.sydato.android.rest.payload;

public class ChangeCredentialsPayload {
    private final String email;
    private final String password;

    public ChangeCredentialsPayload(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
