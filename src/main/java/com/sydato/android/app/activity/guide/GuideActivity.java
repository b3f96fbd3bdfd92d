/*
 * Reads the guide passed in the launching intent's extras, keeps its id and product identifier in
 * public fields, tags crash reports with the id and reports the guide as opened. Once creation
 * finishes, onPostCreate hands the activity to GuideUpdateView.
 */
package com.sydato.android.app.activity.guide;

import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.Guide;

public class GuideActivity extends ObservableActivity {
    public long guideId;
    public String productIdentifier;

    /**
     * {@link android.app.Activity}
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Guide guide = getGuideFromExtras();
        guideId = guide.getGuideId();
        productIdentifier = guide.getProductIdentifier();

        // Add guide id to crash report
        CrashlyticsUtil.setKeyGuideId(guide.getGuideId());

        AppStateUtil.onGuideOpen(this.getApplicationContext(), guide);
    }

    /**
     * Called from onCreate before guideId and productIdentifier are assigned, so an override must
     * not read those fields.
     */
    protected Guide getGuideFromExtras() {
        return new GuideParams(getIntent().getExtras()).getGuide();
    }

    /**
     * Update view state.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        GuideUpdateView.apply(this);
    }
}
