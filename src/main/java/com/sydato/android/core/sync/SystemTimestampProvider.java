package com.sydato.android.core.sync;

/**
 * The device clock's current time.
 */
public class SystemTimestampProvider implements TimestampProvider {
    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }
}
