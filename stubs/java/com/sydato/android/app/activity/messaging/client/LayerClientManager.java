// Stand-in for the app's client of the Layer messaging service, which can't be had: connects to nothing.
package com.sydato.android.app.activity.messaging.client;

import android.content.Context;

public class LayerClientManager {
    private static final LayerClientManager INSTANCE = new LayerClientManager();

    public static LayerClientManager getInstance(Context context) {
        return INSTANCE;
    }

    public void connect() {
    }

    public void disconnect() {
    }
}
