/*
 * A ConnectionNotification that supplies the two things its parent leaves open: the user profile
 * connection intent to open, and a person-add status icon. All other notification handling is
 * inherited unchanged.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.R;
import com.sydato.android.app.activity.user_profile.UserProfileActivity;

import org.json.JSONObject;

public class ActiveConnectionNotification extends ConnectionNotification {

    public ActiveConnectionNotification(Context context, JSONObject notification, int id) {
        super(context, notification, id);
    }

    @Override
    protected Intent getConnectionIntent(Context context) {
        return UserProfileActivity.getConnectionIntent(context);
    }

    @Override
    protected int getNotificationIcon() {
        return R.drawable.ic_stat_person_add;
    }
}
