/*
 * Checks how Settings turns the "api_environment" preference into the API host and the
 * static-media host. setEnvironment writes both the environment name and the
 * DeviceUtil.LOCALHOST_IP address before each read.
 */
package com.sydato.android.app.activity.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sydato.android.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void setEnvironment(String environment) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("api_environment", environment)
                .putString(DeviceUtil.LOCALHOST_IP, "devserver.local")
                .commit();
    }

    @Test
    public void localhostEnvironmentUsesTheSetAddressOnPort8000() {
        setEnvironment("Localhost");
        // "Localhost" builds both hosts from the stored address on port 8000, with media under
        // /media.
        assertEquals("http://devserver.local:8000", Settings.getAPIHost(context));
        assertEquals("http://devserver.local:8000/media", Settings.getStaticHost(context));
    }

    @Test
    public void betaIsChosenByNameAndAnythingElseFallsBackToProduction() {
        setEnvironment("Beta");
        assertEquals("https://beta-api.guide.example", Settings.getAPIHost(context));
        // Any name other than the two handled ones, here "Staging", gets the production API and
        // media hosts.
        setEnvironment("Staging");
        assertEquals("https://api.guide.example", Settings.getAPIHost(context));
        assertEquals("https://media.guide.example", Settings.getStaticHost(context));
    }
}
