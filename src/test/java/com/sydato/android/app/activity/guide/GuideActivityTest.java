package com.sydato.android.app.activity.guide;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.testutil.TestGuides;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.GlobalsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void openingTheGuideScreenMakesItsGuideTheCurrentOne() {
        Application app = RuntimeEnvironment.getApplication();
        TestGuides.install(app, 3, "first", "First guide");
        TestGuides.install(app, 9, "expo", "Expo 2026");
        Intent intent = new Intent(app, ContainerActivity.class);
        new GuideParams(9).setAsExtras(intent);

        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();

        assertEquals(9, activity.guideId);
        assertEquals("expo", activity.productIdentifier);
        assertEquals(9, GlobalsUtil.GUIDE_ID);
        assertEquals("expo", GlobalsUtil.GUIDE.getProductIdentifier());
        assertEquals(9L, Crashlytics.KEYS.get(CrashlyticsUtil.KEY_GUIDE_ID));
        assertEquals("Expo 2026", activity.getTitle().toString());
    }
}
