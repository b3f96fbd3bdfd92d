/*
 * A process-wide observable of the signed-in user's provider accounts, mirrored as JSON in private
 * preferences. The constructor loads the saved list, and each setData saves before notifying.
 * Observers get the saved list as soon as they are added.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.ProviderAccount;
import com.sydato.android.model.SmartObservable;

import java.util.List;

/** The signed-in user's provider accounts (null when signed out), kept in preferences. */
public class CurrentUserAccountsState extends SmartObservable<List<ProviderAccount>> {
    private static final String KEY_ACCOUNTS = "accounts";

    private static CurrentUserAccountsState sInstance;

    private final SharedPreferences mPrefs;

    private CurrentUserAccountsState(Context context) {
        mPrefs = context.getSharedPreferences("CurrentUserAccountsState", Context.MODE_PRIVATE);
        // A missing key defaults to "null", which Gson reads as null; super.setData skips writing
        // back what was just read.
        super.setData(new Gson().<List<ProviderAccount>>fromJson(mPrefs.getString(KEY_ACCOUNTS, "null"),
                new TypeToken<List<ProviderAccount>>() { }.getType()));
    }

    public static synchronized CurrentUserAccountsState getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding an activity.
            sInstance = new CurrentUserAccountsState(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void setData(List<ProviderAccount> accounts) {
        // apply writes in the background; a null list is saved as "null" and so reads back as
        // null.
        mPrefs.edit().putString(KEY_ACCOUNTS, new Gson().toJson(accounts)).apply();
        super.setData(accounts);
    }
}
