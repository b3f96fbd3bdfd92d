/*
 * Each subclass names one user store and maps its items to and from JSON. syncDown and syncUp
 * queue a background Task. Down fetches the items changed since the last version the backend
 * reported; up posts the items edited since the last edit time sent. The two markers are longs
 * stored under "<name>.down" and "<name>.up". Clearing a marker makes the next sync start from
 * zero, so it fetches or sends everything.
 */
package com.sydato.android.controller.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.SessionState;

import java.io.IOException;

/** Syncs a store of the user with the backend (/ua/v1/sync/NAME/); its markers are kept in preferences. */
public abstract class VersionManager {
    /**
     * All managers share one preferences file; their keys differ by name.
     */
    private static final String PREFERENCES = "sync_versions";

    private final String mName;

    protected VersionManager(String name) {
        mName = name;
    }

    /** Stores the items the backend sent, replacing those with the same id. */
    protected abstract void store(Context context, JsonArray items);

    /** The items edited after the time, each with its "id" and "edited" time. */
    protected abstract JsonArray editedAfter(Context context, long time);

    public void clearLastSyncedUp(Context context) {
        preferences(context).edit().remove(mName + ".up").apply();
    }

    public void clearLastSyncedDown(Context context) {
        preferences(context).edit().remove(mName + ".down").apply();
    }

    public void syncDown(Context context) {
        queue(context, false);
    }

    public void syncUp(Context context) {
        queue(context, true);
    }

    private void queue(Context context, final boolean up) {
        // The application context is captured because the task runs later, possibly after the
        // caller is gone.
        final Context app = context.getApplicationContext();
        RequestQueue.getInstance().queue(new Task<Void>() {
            @Override
            protected Void execute() {
                try {
                    if (up) {
                        up(app);
                    } else {
                        down(app);
                    }
                } catch (IOException e) {
                    // the next sync sends or fetches these changes
                }
                return null;
            }
        });
    }

    private void down(Context context) throws IOException {
        long since = preferences(context).getLong(mName + ".down", 0);
        JsonObject answer = send(context, "GET", "?since=" + since, null).getAsJsonObject();
        store(context, answer.getAsJsonArray("items"));
        // The marker advances only after store returns. A failed request or store leaves it
        // unchanged, so the next sync asks from the same version again.
        preferences(context).edit().putLong(mName + ".down", answer.get("version").getAsLong()).apply();
    }

    private void up(Context context) throws IOException {
        long edited = preferences(context).getLong(mName + ".up", 0);
        JsonArray items = editedAfter(context, edited);
        // Nothing is posted when no item changed, but the marker is still written back.
        if (items.size() > 0) {
            send(context, "POST", "", items.toString());
        }
        for (JsonElement item : items) {
            // The new marker is the newest edited time among the items sent. For example, a marker
            // of 100 and items edited at 150 and 130 give 150. A failed POST throws before this
            // point, so the old marker is kept.
            edited = Math.max(edited, item.getAsJsonObject().get("edited").getAsLong());
        }
        preferences(context).edit().putLong(mName + ".up", edited).apply();
    }

    private JsonElement send(Context context, String method, String query, String json) throws IOException {
        // The session state's data is cast to a String and sent with every sync request.
        String session = (String) SessionState.getInstance(context).getData();
        return RequestQueue.send(context, session, method, "/ua/v1/sync/" + mName + "/" + query, json);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
