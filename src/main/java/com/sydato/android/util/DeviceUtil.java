/*
 * Reads the host stored under LOCALHOST_IP in the default SharedPreferences; while that key has
 * never been written, the text "localhost" is returned instead.
 */
package com.sydato.android.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class DeviceUtil {
    /** Default SharedPreferences key holding the development server's address. */
    public static final String LOCALHOST_IP = "localhost_ip";

    public static String getLocalhostIp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LOCALHOST_IP, "localhost");
    }
}
