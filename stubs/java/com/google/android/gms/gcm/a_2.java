// Stand-in for the push service's client (Google Cloud Messaging, GoogleCloudMessaging) under the
// obfuscated name the app calls: registering issues a fresh registration id.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class a_2 {
    private static final a_2 sInstance = new a_2();

    /** getInstance(context). */
    public static a_2 a(Context context) {
        return sInstance;
    }

    /** unregister(): nothing is kept here, so there is nothing to drop. */
    public void a() throws IOException {
    }

    /** register(senderId): issues a new registration id. */
    public String a(String senderId) throws IOException {
        return senderId + ":" + UUID.randomUUID();
    }
}
