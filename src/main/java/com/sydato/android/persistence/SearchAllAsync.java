/*
 * Fetches the guide's attendees from the backend with one GET and parses the JSON into a
 * SectionResult of PublicUser, which SearchAttendeesTypeAsync then hands to its listener.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SectionResult;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.util.Guide;

import java.io.IOException;

public class SearchAllAsync extends SearchAttendeesTypeAsync<PublicUser> {
    private final Guide mGuide;
    private final Context mContext;

    public SearchAllAsync(String query, int offset, Guide guide, Context context) {
        mGuide = guide;
        mContext = context.getApplicationContext();
    }

    @Override
    protected SectionResult<PublicUser> execute() {
        try {
            // The TypeToken keeps the generic type that erasure would drop, so Gson can build
            // PublicUser items.
            return new Gson().fromJson(RequestQueue.send(mContext, null, "GET",
                    "/ua/v1/attendees/?guide_id=" + mGuide.getGuideId(), null),
                    new TypeToken<SectionResult<PublicUser>>() { }.getType());
        } catch (IOException e) {
            // A network failure gives a null result, which the listener receives as it is.
            return null;
        }
    }
}
