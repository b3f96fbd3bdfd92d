package com.sydato.android.model;

import com.google.gson.Gson;

public abstract class Credentials {

    /** The credentials as the JSON the backend takes. */
    public String toQuery() {
        return new Gson().toJson(this);
    }
}
