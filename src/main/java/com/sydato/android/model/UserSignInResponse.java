package com.sydato.android.model;

public class UserSignInResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends UserProfileResponse.Data {
        private String gbst;

        /** The session token, sent back as "GBST token" in the Authorization header. */
        public String getGbst() {
            return gbst;
        }
    }
}
