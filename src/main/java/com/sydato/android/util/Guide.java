/*
 * Immutable value for one guide: its numeric id, product identifier and name, each set once by the
 * constructor; GuideSet builds these from a bundle's guide table.
 */
package com.sydato.android.util;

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
