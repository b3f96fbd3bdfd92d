package com.sydato.android.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.WebViewActivity;
import com.sydato.android.testutil.TestGuides;
import com.sydato.android.util.GlobalsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExternalIntentReceiverTest {

    private ExternalIntentReceiver receive(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Adds the browsable category that a link opened from a browser carries.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // the manifest's filter routes the link to the receiver, as Android would
        assertEquals(ExternalIntentReceiver.class.getName(), intent.resolveActivity(
                RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        return Robolectric.buildActivity(ExternalIntentReceiver.class, intent).setup().get();
    }

    @Test public void link_opensItsScreen() {
        // The url value is percent-encoded inside the link; the extra holds it decoded.
        ExternalIntentReceiver receiver = receive("sydato://web?url=https%3A%2F%2Fexample.com%2Fa%3Fb%3Dc&title=Docs");
        Intent started = shadowOf(receiver).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/a?b=c", started.getStringExtra("url"));
        assertEquals("Docs", started.getStringExtra("title"));
        assertTrue(receiver.isFinishing());
    }

    @Test public void standaloneBuild_makesTheInstalledGuideCurrentFirst() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the running package as a standalone build through its build_type meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("build_type", "standalone");
        TestGuides.install(app, 4, "solo", "Solo guide");
        // GUIDE is a static global, so it is cleared to prove that the receiver sets it.
        GlobalsUtil.GUIDE = null;

        receive("sydato://web?url=https%3A%2F%2Fexample.com%2F");

        assertEquals("solo", GlobalsUtil.GUIDE.getProductIdentifier());
    }

    @Test public void linkThatDoesNotParseOrHasNoScreen_opensNothing() {
        // Respectively: no "//" authority, an empty host with "/web" as path, and a guide path
        // naming no known screen.
        for (String link : new String[] {"sydato:web", "sydato:///web", "sydato://guide/7/nowhere"}) {
            ExternalIntentReceiver receiver = receive(link);
            assertNull(link, shadowOf(receiver).getNextStartedActivity());
            assertTrue(receiver.isFinishing());
        }
    }
}
