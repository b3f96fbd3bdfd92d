package com.sydato.android.util;

/**
 * The app's current state: the guide that is open (set by {@link AppStateUtil#onGuideOpen}).
 */
public class GlobalsUtil {
    /** The open guide, or null. */
    public static Guide GUIDE;

    /** The open guide's id; 0 when no guide is open. */
    public static long GUIDE_ID;
}
