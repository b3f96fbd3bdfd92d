/*
 * Tests push registration against the StubServer. The server records each device's subscription
 * (registration id, package and channels) under ANDROID_ID "device-1". Push.get(app).refresh
 * registers the device and subscribes it to a channel per installed guide and per signed-in user.
 * GcmPush reuses a stored registration id from the "GCMPreference" preferences only for the same
 * app version and before its expiry, skips a channel set identical to the last one sent, and sends
 * a set again after a failed attempt. setUp clears the static Push singleton by reflection so each
 * test gets a fresh one.
 */
package com.sydato.android.controller;

import static com.sydato.android.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.Gson;
import com.sydato.android.CurrentUser;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.server.StubServer;
import com.sydato.android.testutil.TestBackend;
import com.sydato.android.testutil.TestGuides;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The same preferences file and keys that storeId writes and GcmPush reads.
        prefs = app.getSharedPreferences("GCMPreference", Context.MODE_PRIVATE);
        // the app's one Push of an earlier test belongs to that test's application
        Field instance = Push.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        CurrentUserState.getInstance(app).clearData();
        server.stop();
    }

    /**
     * Stores a registration id with the app version it belongs to and its expiry time in
     * milliseconds.
     */
    private void storeId(String id, int appVersion, long expiry) {
        prefs.edit().putString(GcmPush.PROPERTY_REG_ID, id).putInt("appVersion", appVersion)
                .putLong("onServerExpirationTimeMs", expiry).commit();
    }

    private int versionCode() throws Exception {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    @Test
    public void refreshRegistersTheDeviceAndSubscribesItToTheInstalledGuidesAndTheUser() throws Exception {
        TestGuides.install(app, 7, "conf2026", "Conference");
        // Guide id 7 and user id "u1" become the channels "guide_7" and "user_u1".
        CurrentUserState.getInstance(app).setData(new Gson().fromJson("{\"id\": \"u1\"}", CurrentUser.class));

        Push.get(app).refresh();

        // Waits for a non-empty channel list, not merely for an entry under the device.
        await(() -> server.pushSubscriptions.get("device-1") != null
                && !((List<?>) server.pushSubscriptions.get("device-1").get("channels")).isEmpty());
        Map<String, Object> subscription = server.pushSubscriptions.get("device-1");
        assertEquals(Set.of("guide_7", "user_u1"), new HashSet<>((List<?>) subscription.get("channels")));
        assertEquals(app.getPackageName(), subscription.get("package"));
        String id = prefs.getString(GcmPush.PROPERTY_REG_ID, null);
        assertNotNull(id);
        assertEquals(id, subscription.get("registration_id"));
        // The stored id, the id the server received and the one Push reports all agree.
        assertEquals(id, Push.get(app).getRegID());
    }

    @Test
    public void aStoredIdIsUsedOnlyForTheSameAppVersionWithinItsExpiry() throws Exception {
        long week = GcmPush.REGISTRATION_EXPIRY_TIME_MS;
        storeId("kept", versionCode(), System.currentTimeMillis() + week);
        GcmPush push = new GcmPush(app);
        push.initialize(app);
        // Same version and a future expiry, so the stored id is reused at once, without awaiting.
        assertEquals("kept", push.getRegID());

        // A different version makes the stored id invalid; a new one replaces it in the
        // preferences asynchronously.
        storeId("other-version", versionCode() + 1, System.currentTimeMillis() + week);
        new GcmPush(app).initialize(app);
        await(() -> !"other-version".equals(prefs.getString(GcmPush.PROPERTY_REG_ID, "")));

        // Expired by 1 ms: a new, non-null id must be obtained.
        storeId("expired", versionCode(), System.currentTimeMillis() - 1);
        GcmPush expired = new GcmPush(app);
        expired.initialize(app);
        await(() -> !"expired".equals(prefs.getString(GcmPush.PROPERTY_REG_ID, "")));
        assertNotEquals("expired", expired.getRegID());
        assertNotNull(expired.getRegID());
    }

    @Test
    public void theSameChannelListIsNotSentTwice() throws Exception {
        storeId("kept", versionCode(), System.currentTimeMillis() + GcmPush.REGISTRATION_EXPIRY_TIME_MS);
        GcmPush push = new GcmPush(app);
        push.initialize(app);

        // The first set gives one update. Repeating the identical set sends nothing, and the
        // changed two-channel set makes the second and last update.
        push.subscribe(Set.of("twice"));
        await(() -> server.pushSubscriptions.getUpdates() == 1);
        push.subscribe(Set.of("twice"));
        push.subscribe(Set.of("twice", "last"));

        await(() -> server.pushSubscriptions.get("device-1") != null
                && ((List<?>) server.pushSubscriptions.get("device-1").get("channels")).size() == 2);
        assertEquals(2, server.pushSubscriptions.getUpdates());
    }

    @Test
    public void aFailedSubscriptionIsSentAgainOnTheNextRefresh() throws Exception {
        storeId("kept", versionCode(), System.currentTimeMillis() + GcmPush.REGISTRATION_EXPIRY_TIME_MS);
        GcmPush push = new GcmPush(app);
        push.initialize(app);
        // With the server stopped the subscription fails, and updateSubscriptionWithGears returns
        // a zero-length result.
        server.stop();
        push.subscribe(Set.of("retry"));
        assertEquals(0, push.updateSubscriptionWithGears().length());

        // Against a new server, the same single-channel set is sent again, because the earlier
        // attempt failed; contrast theSameChannelListIsNotSentTwice.
        server = TestBackend.start(app);
        push.subscribe(Set.of("retry"));
        await(() -> server.pushSubscriptions.get("device-1") != null);
        assertEquals(List.of("retry"), server.pushSubscriptions.get("device-1").get("channels"));
    }
}
