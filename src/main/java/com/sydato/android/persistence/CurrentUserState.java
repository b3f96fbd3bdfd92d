/*
 * A process-wide observable of the signed-in user, mirrored as JSON in private preferences. The
 * constructor restores the saved user, and setData saves before notifying observers. The static
 * helpers read the user's ids, giving null when nobody is signed in.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sydato.android.CurrentUser;
import com.sydato.android.model.SmartObservable;

/** The signed-in user (null when signed out), kept in preferences. */
public class CurrentUserState extends SmartObservable<CurrentUser> {
    private static final String PREFS = "CurrentUserState";
    private static final String KEY_USER = "user";

    private static CurrentUserState sInstance;

    private final SharedPreferences mPrefs;

    private CurrentUserState(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = mPrefs.getString(KEY_USER, null);
        // With nothing saved the value stays null; super.setData avoids rewriting the stored JSON,
        // and no observers exist yet.
        if (json != null) {
            super.setData(new Gson().fromJson(json, CurrentUser.class));
        }
    }

    public static synchronized CurrentUserState getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding an activity.
            sInstance = new CurrentUserState(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void setData(CurrentUser user) {
        // Putting null removes the key, so a signed-out state is restored as null next launch.
        mPrefs.edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).apply();
        super.setData(user);
    }

    public static String getUserId(Context context) {
        CurrentUser user = getInstance(context).getData();
        // Null when signed out.
        return user == null ? null : user.getId();
    }

    public static String getUserIdLegacy(Context context) {
        CurrentUser user = getInstance(context).getData();
        // Same as getUserId, with the legacy id.
        return user == null ? null : user.getIdLegacy();
    }
}
