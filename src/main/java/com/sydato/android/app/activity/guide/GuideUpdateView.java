/*
 * Sets the activity's title to the name of the guide matching its product identifier, and leaves
 * the title unchanged when no guide is found.
 */
package com.sydato.android.app.activity.guide;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class GuideUpdateView {

    public static void apply(GuideActivity activity) {
        Guide guide = GuideSet.get().get(activity.productIdentifier);
        if (guide != null) {
            activity.setTitle(guide.getName());
        }
    }
}
