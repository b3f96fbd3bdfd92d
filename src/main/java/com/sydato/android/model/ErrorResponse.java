package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;

/** An error the backend answered with (or that a request met on the way). */
public class ErrorResponse {

    public enum TYPE {
        ALREADY_EXISTS, DOES_NOT_EXIST, INVALID_INPUT, NOT_AUTHORIZED, NETWORK_ERROR
    }

    private TYPE type;
    private String message;

    public ErrorResponse(TYPE type, String message) {
        this.type = type;
        this.message = message;
    }

    /** The kind of error, or null when the backend named none. */
    public TYPE getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /** The data of a DOES_NOT_EXIST error at sign-in. */
    public static class ErrorDoesNotExistData {

        /** The profile that prefills the new account. */
        public static class InitialData {
            @SerializedName("first_name")
            private String firstName;
            @SerializedName("last_name")
            private String lastName;
            @SerializedName("avatar_url")
            private String avatarUrl;

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }
        }
    }
}
