/*
 * Shows a splash screen chosen by build type, then runs one background LaunchTask. The task checks
 * compatibility and, when the app is compatible, prepares the build, registers analytics
 * properties and waits briefly for an A/B variation. It then starts the app or the incompatibility
 * screen. Two static fields carry state across instances: isLoading stops a second or recreated
 * instance from queuing another task, and current points at the newest instance so the task's
 * completion acts on the activity now on screen. When the task completes, it finishes current and
 * clears isLoading, so a later launch can queue again.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.minapp.Compatibility;
import com.sydato.android.app.activity.minapp.IncompatibleActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.abtesting.ABTestCallback;
import com.sydato.android.controller.abtesting.ABTestUtil;
import com.sydato.android.controller.abtesting.ABVariation;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.AppStateUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LaunchActivity extends ObservableActivity {

    /**
     * Static so it outlives any single instance; it is set before the task is queued and cleared
     * only in onPostExecute.
     */
    private static boolean isLoading = false;
    /** The newest instance, which the running LaunchTask starts the app from and finishes. */
    private static LaunchActivity current;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Assigned before initialize() so that a task already running, or the one queued next,
        // reaches this instance when it completes.
        current = this;

        initialize();
    }

    private void initialize() {
        // Runs on every onCreate, even when a task is already loading and no new one is queued.
        AppStateUtil.onAppLaunch(getApplicationContext());

        if (Build.isEnterprise(this) || Build.isStandalone(this)) {
            setCustomBuildScreen();
        } else {
            setNormalBuildScreen();
        }

        // Only queue one launch task at a time
        if (!isLoading) {
            isLoading = true;
            new LaunchTask().queue();
        }
    }

    /**
     *  Setup the loading image and "Powered By" label for custom builds.
     */
    private void setCustomBuildScreen() {
        setContentView(R.layout.loading);
        findViewById(R.id.website).setVisibility(View.GONE);

        // getIdentifier returns 0 when this package has no drawable named launch_bgd, which keeps
        // the logo layout with the "Powered By" label shown unless remove_powered_by is set.
        // Otherwise that image fills the screen and the logo, spinner and label are hidden.
        int backgroundId = getResources().getIdentifier("launch_bgd", "drawable", getPackageName());
        if (backgroundId == 0) {
            findViewById(R.id.poweredBy).setVisibility(getResources().getBoolean(R.bool.remove_powered_by) ? View.GONE : View.VISIBLE);
        } else {
            findViewById(R.id.poweredBy).setVisibility(View.GONE);
            findViewById(R.id.loadingLaunch).setVisibility(View.GONE);
            findViewById(R.id.logo).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.fullScreenSplash)).setImageResource(backgroundId);
            findViewById(R.id.fullScreenSplash).setVisibility(View.VISIBLE);
        }
    }

    private void setNormalBuildScreen() {
        setContentView(R.layout.view_guidebook_loading);
    }

    /**
     * Start the app.
     */
    private void startApp() {
        Build.getBuild(this).launchApp();

        // Normal builds switch screens with no animation; other builds fade the app in over the
        // splash.
        if (Build.isNormal(context)) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(R.anim.fadein_long, R.anim.fadeout);
        }
    }

    private void getABTest() {
        if (Build.isNormal(context)) {
            // The latch lets the synchronous execute() wait for the asynchronous callback; success
            // and error each count it down once, and only success saves the variation.
            final CountDownLatch latch = new CountDownLatch(1);
            ABTestUtil.getVariation("Guidebook Onboarding Test 2").setCallback(new ABTestCallback() {
                @Override
                public void onComplete(ABVariation variation) {
                    ABTestUtil.saveVariation(variation);
                    latch.countDown();
                }

                @Override
                public void onError() {
                    latch.countDown();
                }
            });
            try {
                // await gives up after three seconds even if neither callback has fired, so launch
                // goes on without a saved variation; its boolean result is not checked.
                latch.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                latch.countDown();
            }
        }
    }

    /**
     * Execute a version check async and return a Compatibility object.
     */
    private class LaunchTask extends com.sydato.android.network.Task<Compatibility> {

        @Override
        protected Compatibility execute() throws Cancelled {
            // Build initialization, the analytics properties and the A/B lookup run only after the
            // compatibility check passes.
            Compatibility compatibility = Compatibility.getCompatibility(context);

            if (compatibility.isCompatible) {
                Build.getBuild(context).initializeBuild();
                AnalyticsTrackerUtil.registerPersistentPropertyOnce("platform_id", Build.getPlatformId(context));
                AnalyticsTrackerUtil.registerPersistentPropertyOnce("guide_user_gender", "unknown");
                AnalyticsTrackerUtil.registerPersistentPropertyOnce("app_id", Build.getAppId(context));

                getABTest();
            }

            return compatibility;
        }

        @Override
        protected void onPostExecute() {
            Compatibility result = getResult();

            if (result.isCompatible) {
                // Uses current rather than the enclosing instance, because the activity that
                // queued the task may have been replaced by a newer one.
                current.startApp();
            } else {
                IncompatibleActivity.start(current, result.message);
            }

            current.finish();
            // Cleared after finish so the next LaunchActivity created can queue a fresh task.
            isLoading = false;
        }

    }
}
