// Stand-in for Play services' Google sign-in: the token for a device account is "google:<account name>".
package com.google.android.gms.auth;

import android.content.Context;

public class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static String getToken(Context context, String accountName, String scope) {
        return "google:" + accountName;
    }
}
