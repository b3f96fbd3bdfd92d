/*
 * Abstracts where a timestamp comes from; SystemTimestampProvider returns the system clock in
 * milliseconds.
 */
package com.sydato.android.core.sync;

public interface TimestampProvider {
    long getTimestamp();
}
