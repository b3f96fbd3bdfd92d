/*
 * Robolectric tests drive LaunchActivity against a stub backend that is started fresh for each
 * test, with guide 7 ("conf2026") installed. Each test checks which screen the launcher starts
 * next and whether it finishes itself. The launch helper runs the lifecycle and then polls until
 * the shadow application records a started activity, because the launcher's work completes off the
 * main thread. Some tests add or replace server handlers for the A/B test and minimum-version
 * endpoints to steer the launcher down another path. The last test opens ContainerActivity
 * directly and checks the global and crash-reporting state it sets.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.minapp.IncompatibleActivity;
import com.sydato.android.controller.abtesting.ABTestUtil;
import com.sydato.android.model.GuideParams;
import com.sydato.android.server.ABTests;
import com.sydato.android.server.StubServer;
import com.sydato.android.testutil.TestBackend;
import com.sydato.android.testutil.TestGuides;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.GlobalsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // GlobalsUtil.GUIDE is static and so outlives a test; clearing it means each test starts
        // with no current guide.
        GlobalsUtil.GUIDE = null;
        // tearDown stops this server, so handlers that one test adds never answer requests in the
        // next test.
        server = TestBackend.start(app);
        TestGuides.install(app, 7, "conf2026", "Conference");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the launcher and waits until it starts the next screen. */
    private Intent launch(ActivityController<LaunchActivity> controller) throws Exception {
        // setup() runs create, start and resume, but the next screen is started only later, so the
        // helper polls below.
        controller.setup();
        // A one-element array lets the lambda hand back the intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the loop stores the first
        // non-null one rather than asking a second time.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void opensTheGuideScreenOfTheInstalledGuideAndFinishesTheSplash() throws Exception {
        // The launcher is expected to save this variation's ExperienceChosen value, which the last
        // assertion reads back.
        server.abTests.addVariation("Guidebook Onboarding Test 2", "explore",
                Map.of("ExperienceChosen", "OnboardingWithExplore"));
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class);
        Intent next = launch(controller);

        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        // The guide carried in the extras must be the one installed in setUp.
        assertEquals("conf2026", new GuideParams(next.getExtras()).getGuide().getProductIdentifier());
        // The launcher finishes itself once it has started the next screen.
        assertTrue(controller.get().isFinishing());
        assertEquals("OnboardingWithExplore", ABTestUtil.getExperienceFromSavedVariation("ExperienceChosen", ""));
    }

    @Test
    public void unsupportedVersionOpensIncompatibleActivityWithTheServersMessage() throws Exception {
        // Minimum version 2 for "android". The assertions expect the running app to fall below it.
        server.minApp.setMinimumVersion("android", 2, "Please update the app.");
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class);
        Intent next = launch(controller);

        assertEquals(IncompatibleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // The message travels in the started intent, so building IncompatibleActivity from that
        // intent must show the server's text.
        Activity incompatible = Robolectric.buildActivity(IncompatibleActivity.class, next).setup().get();
        assertEquals("Please update the app.", ((TextView) incompatible.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void customBuildShowsTheLoadingSplashWithPoweredBy() throws Exception {
        // Sets build_type in the package meta-data that Robolectric reports, before the activity
        // is built and reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("build_type", "enterprise");
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class);
        // The returned intent is ignored; only the splash's own views are checked.
        launch(controller);

        LaunchActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.website).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.poweredBy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fullScreenSplash).getVisibility());
    }

    @Test
    public void aSplashRecreatedWhileLaunchingIsTheOneThatFinishes() throws Exception {
        // The latch holds the A/B test request open, so the activity can be recreated while launch
        // is still waiting for the reply.
        CountDownLatch release = new CountDownLatch(1);
        server.handle(ABTests.PATH, exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the handler without sending a reply.
                return;
            }
            // The 404 reply lets the launch go on as though there were no test.
            StubServer.sendJson(exchange, 404, "none");
        });
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        // recreate replaces the first instance with a new one, and controller.get() then returns
        // the new instance.
        controller.recreate();
        // The reply is released only after recreation, so it answers the request made by the first
        // instance.
        release.countDown();

        await(() -> shadowOf(app).getNextStartedActivity() != null);
        // It is the recreated instance, not the first one, that ends up finishing.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void launchWaitsAtMostThreeSecondsForTheABTest() throws Exception {
        final AtomicBoolean asked = new AtomicBoolean();
        server.handle(ABTests.PATH, exchange -> {
            asked.set(true);
            try {
                // The 20 s sleep outlasts the launcher's wait, so the reply arrives too late to
                // matter.
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                return;
            }
            StubServer.sendJson(exchange, 404, "late");
        });
        long start = System.currentTimeMillis();
        Intent next = launch(Robolectric.buildActivity(LaunchActivity.class));
        long waited = System.currentTimeMillis() - start;

        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(asked.get());
        // At least 2900 ms shows the launcher waited about 3 s, with 100 ms of slack. Under 10000
        // ms shows it did not wait for the 20 s reply.
        assertTrue("waited " + waited + " ms", waited >= 2900 && waited < 10000);
    }

    @Test
    public void openingTheGuideScreenMakesItsGuideTheCurrentOne() {
        // A second guide, 9, lets the checks below tell the opened guide apart from guide 7
        // installed in setUp.
        TestGuides.install(app, 9, "expo", "Expo 2026");
        Intent intent = new Intent(app, ContainerActivity.class);
        new GuideParams(9).setAsExtras(intent);

        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();

        assertEquals(9, activity.guideId);
        assertEquals("expo", activity.productIdentifier);
        assertEquals(9, GlobalsUtil.GUIDE_ID);
        assertEquals("expo", GlobalsUtil.GUIDE.getProductIdentifier());
        // The guide id is stored as a crash-report key in long form, hence 9L.
        assertEquals(9L, Crashlytics.KEYS.get(CrashlyticsUtil.KEY_GUIDE_ID));
        assertEquals("Expo 2026", activity.getTitle().toString());
    }
}
