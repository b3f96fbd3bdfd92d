// Stand-in for the Crashlytics crash-reporting service: records the keys it is given.
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {
    public static final Map<String, Object> KEYS = new HashMap<>();

    public static void setLong(String key, long value) {
        KEYS.put(key, value);
    }

    public static void logException(Throwable throwable) {
    }
}
