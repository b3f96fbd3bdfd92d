package com.sydato.android.core.sync;

/**
 * Gives the current time in milliseconds.
 */
public interface TimestampProvider {
    long getTimestamp();
}
