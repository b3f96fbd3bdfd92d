package com.sydato.android.persistence.migration;

/**
 * The guide a schedule item belongs to.
 */
public interface GuideProvider {
    /** Whether the guide is still installed. */
    boolean exists();

    String getProductIdentifier();

    long getGuideId();
}
