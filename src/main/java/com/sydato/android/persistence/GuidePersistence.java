package com.sydato.android.persistence;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class GuidePersistence {

    public String getProductIdentifier(long guideId) {
        for (Guide guide : GuideSet.get().getGuides()) {
            if (guide.getGuideId() == guideId) {
                return guide.getProductIdentifier();
            }
        }
        return null;
    }
}
