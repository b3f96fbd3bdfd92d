package com.sydato.android.app.activity.guide;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

/**
 * Brings a guide screen's view up to date with its guide.
 */
public class GuideUpdateView {

    /** Shows the guide's name as the screen's title. */
    public static void apply(GuideActivity activity) {
        Guide guide = GuideSet.get().get(activity.productIdentifier);
        if (guide != null) {
            activity.setTitle(guide.getName());
        }
    }
}
