package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/** How far the user got through setting up My Schedule. */
public class MysSessionState {
    private final SharedPreferences mPrefs;

    public MysSessionState(Context context) {
        mPrefs = context.getSharedPreferences("mys_session_state", Context.MODE_PRIVATE);
    }

    /** 0: not set up yet. */
    public void setSetupState(int state) {
        mPrefs.edit().putInt("setup_state", state).apply();
    }
}
