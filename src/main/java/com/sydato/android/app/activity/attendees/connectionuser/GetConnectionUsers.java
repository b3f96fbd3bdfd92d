/*
 * Fetches the user's connections off the main thread, passing includePending on as a query flag,
 * and parses the JSON page with Gson into a list of ConnectionUser. The session data is sent as
 * the request credentials, and a network failure yields null instead of an exception.
 */
package com.sydato.android.app.activity.attendees.connectionuser;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.model.SectionResult;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.SessionState;

import java.io.IOException;
import java.util.List;

/** The user's connections, with includePending also pending invitations; null when offline. */
public class GetConnectionUsers extends AsyncTask<Void, Void, List<ConnectionUser>> {
    private final Context mContext;
    private final boolean mIncludePending;

    public GetConnectionUsers(Context context, boolean includePending, long guideId) {
        mContext = context.getApplicationContext();
        mIncludePending = includePending;
    }

    @Override
    protected List<ConnectionUser> doInBackground(Void... params) {
        try {
            SectionResult<ConnectionUser> result = new Gson().fromJson(RequestQueue.send(mContext,
                    (String) SessionState.getInstance(mContext).getData(), "GET",
                    "/ua/v1/connections/?include_pending=" + mIncludePending, null),
                    new TypeToken<SectionResult<ConnectionUser>>() { }.getType());
            // Only the page's items are returned; other fields of the SectionResult are dropped.
            return result.getItems();
        } catch (IOException e) {
            // An IOException becomes null, which callers read as offline; it is not an empty list.
            return null;
        }
    }
}
