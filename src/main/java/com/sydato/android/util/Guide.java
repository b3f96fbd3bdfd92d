package com.sydato.android.util;

/**
 * An installed guide, as read from the guide table of its bundle (see GuideBundle).
 */
public class Guide {
    private final long mGuideId;
    private final String mProductIdentifier;
    private final String mName;

    public Guide(long guideId, String productIdentifier, String name) {
        mGuideId = guideId;
        mProductIdentifier = productIdentifier;
        mName = name;
    }

    public long getGuideId() {
        return mGuideId;
    }

    public String getProductIdentifier() {
        return mProductIdentifier;
    }

    public String getName() {
        return mName;
    }
}
