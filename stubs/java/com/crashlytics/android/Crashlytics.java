// Stand-in for the Crashlytics crash-reporting service: records what it is given.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {
    public static final Map<String, Object> KEYS = new HashMap<>();
    public static final List<Throwable> EXCEPTIONS = new ArrayList<>();

    public static void setLong(String key, long value) {
        KEYS.put(key, value);
    }

    public static void logException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
    }
}
