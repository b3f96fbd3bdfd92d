package com.sydato.android.util;

public class GlobalsUtil {
    /** The open guide, or null. */
    public static Guide GUIDE;

    /** The open guide's id; 0 when no guide is open. */
    public static long GUIDE_ID;
}
