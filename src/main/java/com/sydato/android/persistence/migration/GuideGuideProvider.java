/*
 * Adapts a possibly null Guide to the GuideProvider interface.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.util.Guide;

/** A null guide (not installed) does not exist. */
public class GuideGuideProvider implements GuideProvider {
    private final Guide mGuide;

    public GuideGuideProvider(Guide guide) {
        mGuide = guide;
    }

    @Override
    public boolean exists() {
        return mGuide != null;
    }

    @Override
    public String getProductIdentifier() {
        // Callers must check exists first: with a null guide, this and getGuideId throw
        // NullPointerException.
        return mGuide.getProductIdentifier();
    }

    @Override
    public long getGuideId() {
        return mGuide.getGuideId();
    }
}
