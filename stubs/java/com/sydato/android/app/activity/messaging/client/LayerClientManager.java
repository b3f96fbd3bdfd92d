// Stand-in for the app's client of the Layer messaging service (which can't be had): it records
// whether the app keeps it connected.
package com.sydato.android.app.activity.messaging.client;

import android.content.Context;

public class LayerClientManager {
    private static final LayerClientManager INSTANCE = new LayerClientManager();

    /** Whether the client is connected (the app connects it while a user is signed in). */
    public boolean connected;

    public static LayerClientManager getInstance(Context context) {
        return INSTANCE;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }
}
