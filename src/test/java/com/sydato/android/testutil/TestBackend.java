package com.sydato.android.testutil;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sydato.android.R;
import com.sydato.android.server.StubServer;
import com.sydato.android.util.DeviceUtil;

import java.net.BindException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend and points the app's LOCALHOST setting at it; stop it after use. */
public class TestBackend {

    public static StubServer start(Context context) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("api_environment", context.getString(R.string.LOCALHOST))
                .putString(DeviceUtil.LOCALHOST_IP, InetAddress.getLoopbackAddress().getHostAddress())
                .commit();
        // the port may still be held by another build's test on this machine for a moment
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                return StubServer.start();
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Runs the main looper and its clock until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
