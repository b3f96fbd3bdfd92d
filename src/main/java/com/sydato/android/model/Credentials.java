package com.sydato.android.model;

import com.google.gson.Gson;

/**
 * What a provider hands over to sign a user in.
 */
public abstract class Credentials {

    /** The credentials as the JSON the backend takes. */
    public String toQuery() {
        return new Gson().toJson(this);
    }
}
