// Stand-in for the push service's client (GCM) under the obfuscated name the app calls.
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

    /** unregister(). */
    public void a() throws IOException {
    }

    /** register(senderId). */
    public String a(String senderId) throws IOException {
        return senderId + ":" + UUID.randomUUID();
    }
}
