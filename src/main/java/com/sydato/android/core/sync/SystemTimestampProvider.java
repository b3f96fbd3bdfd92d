/*
 * Supplies the wall-clock time, in milliseconds since the epoch, as the timestamp.
 */
package com.sydato.android.core.sync;

public class SystemTimestampProvider implements TimestampProvider {
    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }
}
