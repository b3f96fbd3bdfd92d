package com.sydato.android.rest.payload;

/**
 * The new email address and password of the signed-in user's email account.
 */
public class ChangeCredentialsPayload {
    private final String email;
    private final String password;

    public ChangeCredentialsPayload(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
