/*
 * Carries a guide id between screens as the guide_id intent extra and looks up the installed guide
 * by that id.
 */
package com.sydato.android.model;

import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class GuideParams {
    private static final String GUIDE_ID = "guide_id";

    private final long mGuideId;

    public GuideParams(long guideId) {
        mGuideId = guideId;
    }

    public GuideParams(Bundle extras) {
        // A bundle without the guide_id extra yields id 0.
        mGuideId = extras.getLong(GUIDE_ID);
    }

    public void setAsExtras(Intent intent) {
        intent.putExtra(GUIDE_ID, mGuideId);
    }

    /** The installed guide with this id, or null. */
    public Guide getGuide() {
        // A linear search over GuideSet's guides; the first guide with a matching id is returned.
        for (Guide guide : GuideSet.get().getGuides()) {
            if (guide.getGuideId() == mGuideId) {
                return guide;
            }
        }
        return null;
    }
}
