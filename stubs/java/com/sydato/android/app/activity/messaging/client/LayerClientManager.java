// Stand-in for the app's client of the Layer messaging service: records whether it is connected.
package com.sydato.android.app.activity.messaging.client;

import android.content.Context;

public class LayerClientManager {
    private static final LayerClientManager INSTANCE = new LayerClientManager();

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
