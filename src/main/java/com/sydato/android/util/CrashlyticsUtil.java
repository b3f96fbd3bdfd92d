/*
 * Tags crash reports with a guide id, stored as a long under the key "guide id".
 */
package com.sydato.android.util;

import com.crashlytics.android.Crashlytics;

public class CrashlyticsUtil {
    public static final String KEY_GUIDE_ID = "guide id";

    public static void setKeyGuideId(long guideId) {
        Crashlytics.setLong(KEY_GUIDE_ID, guideId);
    }
}
