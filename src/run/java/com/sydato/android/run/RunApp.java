package com.sydato.android.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start: runs {@link LauncherSession} through JUnitCore (options: see the README). */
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
