package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.CurrentUser;

/**
 * Reads the signed-in user.
 */
public class UserPersistence {
    private final Context mContext;

    public UserPersistence(Context context) {
        mContext = context;
    }

    /** The signed-in user, or null. */
    public CurrentUser getCurrentUser() {
        return CurrentUserState.getInstance(mContext).getData();
    }
}
