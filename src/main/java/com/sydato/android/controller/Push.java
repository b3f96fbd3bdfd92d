/*
 * Keeps one app-wide push object, a GcmPush built on the application context, and subscribes it to
 * channels for the installed guides and the signed-in user.
 */
package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.util.HashSet;
import java.util.Set;

public abstract class Push {
    private static Push sInstance;

    private final Context mContext;

    public Push(Context context) {
        mContext = context;
    }

    public static synchronized Push get(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton does not hold on to the activity
            // that first asked for it.
            Context appContext = context.getApplicationContext();
            sInstance = new GcmPush(appContext);
            sInstance.initialize(appContext);
        }
        return sInstance;
    }

    public void initialize(Context context) {
    }

    /** Subscribes this device to exactly these channels. */
    public abstract void subscribe(Set<String> channels);

    /** The registration id, or null while there is none. */
    public abstract String getRegID();

    public void refresh() {
        // A set, so repeated guide ids collapse: guides 12 and 40 with user 7 give guide_12,
        // guide_40 and user_7, and without a user only the guide channels are sent.
        Set<String> channels = new HashSet<>();
        for (Guide guide : GuideSet.get().getGuides()) {
            channels.add("guide_" + guide.getGuideId());
        }
        String userId = CurrentUserState.getUserId(mContext);
        if (userId != null) {
            channels.add("user_" + userId);
        }
        subscribe(channels);
    }
}
