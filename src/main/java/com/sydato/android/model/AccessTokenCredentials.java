/*
 * Credentials holding one token. Credentials.toQuery serializes them with Gson as a JSON object
 * whose only field is access_token.
 */
package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * An outside provider's access token.
 */
public class AccessTokenCredentials extends Credentials {
    @SerializedName("access_token")
    private final String accessToken;

    public AccessTokenCredentials(String accessToken) {
        this.accessToken = accessToken;
    }
}
