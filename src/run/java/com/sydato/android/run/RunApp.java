package com.sydato.android.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs {@link LauncherSession} (the app under Robolectric, with the stand-in backend and
 * the guide bundle from stubs/) through JUnitCore. Options: -Drun.show, -Drun.seconds, -Drun.out,
 * -Drun.screenshot (see the README).
 */
public final class RunApp {
    public static void main(String[] args) {
        if (Boolean.getBoolean("run.show")) {
            // RobolectricTestRunner's static initializer sets java.awt.headless=true; AWT reads
            // that property once, so ask it now (with DISPLAY set this pins "not headless").
            System.out.println("AWT headless: " + java.awt.GraphicsEnvironment.isHeadless());
        }
        Result result = new JUnitCore().run(LauncherSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
