// Stand-in for the push service's client (GCM).
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static final GoogleCloudMessaging sInstance = new GoogleCloudMessaging();

    public static GoogleCloudMessaging getInstance(Context context) {
        return sInstance;
    }

    public void unregister() throws IOException {
    }

    /**
     * Builds the ID locally, whereas real GCM gets it from Google's servers.
     */
    public String register(String senderId) throws IOException {
        return senderId + ":" + UUID.randomUUID();
    }
}
