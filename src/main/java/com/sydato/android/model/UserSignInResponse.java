package com.sydato.android.model;

/**
 * The backend's answer to a sign-in: the new session and the user's profile.
 */
public class UserSignInResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The profile with the session token.
     */
    public static class Data extends UserProfileResponse.Data {
        private String gbst;

        /** The session token, sent back as "GBST token" in the Authorization header. */
        public String getGbst() {
            return gbst;
        }
    }
}
