/*
 * Maps a guide id to the product identifier that names its bundle folder, or to null when
 * GuideParams finds no guide.
 */
package com.sydato.android.persistence;

import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Guide;

public class GuidePersistence {

    public String getProductIdentifier(long guideId) {
        Guide guide = new GuideParams(guideId).getGuide();
        return guide == null ? null : guide.getProductIdentifier();
    }
}
