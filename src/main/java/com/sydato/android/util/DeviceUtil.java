package com.sydato.android.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Device and development-setup helpers.
 */
public class DeviceUtil {
    /** Default SharedPreferences key holding the development server's address. */
    public static final String LOCALHOST_IP = "localhost_ip";

    /** The address of the development server, as set under {@link #LOCALHOST_IP}. */
    public static String getLocalhostIp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LOCALHOST_IP, "localhost");
    }
}
