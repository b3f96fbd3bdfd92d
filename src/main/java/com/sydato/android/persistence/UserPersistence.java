/*
 * Reads the signed-in user through CurrentUserState, getting an instance from the stored context
 * on each call.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.CurrentUser;

public class UserPersistence {
    private final Context mContext;

    public UserPersistence(Context context) {
        mContext = context;
    }

    public CurrentUser getCurrentUser() {
        return CurrentUserState.getInstance(mContext).getData();
    }
}
