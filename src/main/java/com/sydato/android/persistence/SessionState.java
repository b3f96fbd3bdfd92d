package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's session token (the "gbst"), kept in preferences. */
public class SessionState {
    private static final String PREFERENCES = "session_state";
    private static final String DATA = "data";

    private final SharedPreferences mPreferences;

    private SessionState(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static SessionState getInstance(Context context) {
        return new SessionState(context);
    }

    /** The session token, or null when no user is signed in. */
    public Object getData() {
        return mPreferences.getString(DATA, null);
    }

    public void setData(String data) {
        mPreferences.edit().putString(DATA, data).apply();
    }

    public void clearData() {
        mPreferences.edit().remove(DATA).apply();
    }

    public boolean isUserLoggedIn() {
        return getData() != null;
    }
}
