// Stand-in for Google Play services' sign-in (GoogleAuthUtil), which can't be had here: the token for
// a Google account of the device is "google:<account name>", which the stand-in backend takes as
// naming that Google user.
package com.google.android.gms.auth;

import android.content.Context;

public class GoogleAuthUtil {
    /** The account type of Google accounts in the device's AccountManager. */
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /** An access token for the account and scope; blocks, so call it off the main thread. */
    public static String getToken(Context context, String accountName, String scope) {
        return "google:" + accountName;
    }
}
