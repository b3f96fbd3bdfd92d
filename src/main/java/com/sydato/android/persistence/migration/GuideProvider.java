package com.sydato.android.persistence.migration;

public interface GuideProvider {
    /** Whether the guide is still installed. */
    boolean exists();

    String getProductIdentifier();

    long getGuideId();
}
