/*
 * Drives AccountUtil against a StubServer that TestBackend starts for each test and points the app
 * at, with a user and a backend session created up front. signIn stores one schedule item while
 * signed out, passes the server's sign-in data through Gson to get a UserSignInResponse.Data, and
 * waits until that item reaches the server. The sign-in and sign-out tests then check the local
 * state objects, the DAOs, the scheduled alarms and the server's own records. tearDown stops the
 * server and clears both user state objects, so the next test starts with no stored user.
 */
package com.sydato.android.util;

import static com.sydato.android.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.R;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.persistence.CurrentUserAccountsState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.server.Accounts;
import com.sydato.android.server.StubServer;
import com.sydato.android.testutil.TestBackend;

import org.joda.time.Interval;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Accounts.User user;
    private String session;
    private DaoSession db;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start(context);
        // The token from createSession is the value the app should store after sign-in, as checked
        // against SessionState below.
        user = server.accounts.addUser("ann@example.com", "secret", "Ann", "Doe");
        session = server.accounts.createSession(user);
        db = new GuidebookDatabase(context).newAppSession();
    }

    @After
    public void tearDown() {
        server.stop();
        CurrentUserState.getInstance(context).clearData();
        CurrentUserAccountsState.getInstance(context).clearData();
    }

    /** Signs in with the backend's session while a schedule item made signed out waits to be synced. */
    private void signIn() throws Exception {
        MyScheduleItem item = new MyScheduleItem();
        item.setId(5L);
        item.setEdited(System.currentTimeMillis());
        // The item is inserted before sign-in, so it can only reach the server through the sync
        // that sign-in starts.
        db.getMyScheduleItemDao().insert(item);
        Gson gson = new Gson();
        // Round-tripping the server's object through JSON yields the same Data shape the app would
        // parse from a real response.
        AccountUtil.setUserSignedIn(gson.fromJson(gson.toJson(server.accounts.signInData(session)),
                UserSignInResponse.Data.class), context);
        // The upload happens asynchronously. await runs the main looper until the server holds the
        // item, or fails after 10 s.
        await(() -> !server.mySchedule.items(user.id).isEmpty());
    }

    @Test
    public void signInStoresTheUserAndSyncsTheScheduleAndToDoListUp() throws Exception {
        signIn();
        assertEquals(session, SessionState.getInstance(context).getData());
        assertEquals(user.id, CurrentUserState.getUserId(context));
        assertEquals("guidebook", db.getProviderAccountDao().loadAll().get(0).getProvider());
        assertEquals(5, server.mySchedule.items(user.id).get(0).get("id").getAsLong());
        // The to-do list reaches the server on its own schedule, so it gets a separate wait for
        // exactly one item.
        await(() -> server.todos.items(user.id).size() == 1);
    }

    @Test
    public void signOutEmptiesTheStoresCancelsTheAlarmsAndEndsTheBackendSession() throws Exception {
        signIn();
        long start = System.currentTimeMillis() + 3600000;
        // Schedules an alarm for an event an hour away, so the empty-alarms check below shows that
        // sign-out cancelled it.
        ScheduleUtil.createEventAlertAlarm(context, 15, new GuideEvent(5, "Keynote", new Interval(start, start + 60000)), "conf", 7);

        AccountUtil.setUserSignedOut(context);
        assertFalse(SessionState.getInstance(context).isUserLoggedIn());
        assertNull(CurrentUserState.getInstance(context).getData());
        assertNull(CurrentUserAccountsState.getInstance(context).getData());
        assertTrue(db.getProviderAccountDao().loadAll().isEmpty());
        assertTrue(db.getMyScheduleItemDao().loadAll().isEmpty());
        assertTrue(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        // Ending the backend session is asynchronous; once it is done, the server no longer
        // resolves the "GBST"-prefixed token to a user.
        await(() -> server.accounts.userOf("GBST " + session) == null);
    }

    /**
     * Each rejection must both return false and leave its own message as the latest toast.
     */
    private void assertRejected(boolean valid, int toast) {
        assertFalse(valid);
        assertEquals(context.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachValidationToastsItsMistakeAndTheCurrentUsersThumbnailIsThe60Form() throws Exception {
        assertRejected(AccountUtil.validateName(context, "", "Doe"), R.string.FULL_NAME_REQUIRED);
        // 51 characters is rejected for both company and position.
        assertRejected(AccountUtil.validateCompany(context, "c".repeat(51)), R.string.COMPANY_LENGTH);
        assertRejected(AccountUtil.validatePosition(context, "p".repeat(51)), R.string.POSITION_LENGTH);
        assertRejected(AccountUtil.validateWebsite(context, "not a website"), R.string.ENTER_VALID_WEBSITE);
        assertRejected(AccountUtil.validateEmail(context, "ann@"), R.string.ENTER_VALID_EMAIL);
        assertRejected(AccountUtil.validatePhoneNumber(context, "12a"), R.string.ENTER_VALID_PHONE_NUMBER);

        List<String> requested = new CopyOnWriteArrayList<>();
        // Records each requested media path and answers 404, because only the URL the app asks for
        // matters, not the image.
        server.handle("/media/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            StubServer.sendJson(exchange, 404, Map.of());
        });
        ImageView avatar = new ImageView(context);
        // Lays the view out at 60 × 60 before loading. The expected request inserts "-60" before
        // the extension, so ann.png becomes ann-60.png.
        avatar.layout(0, 0, 60, 60);
        // A scheme-relative URL on the local address and port 8000, so the request reaches the
        // handler registered above.
        AccountUtil.setAvatarThumbnail(context, avatar, "//" + DeviceUtil.getLocalhostIp(context) + ":8000/media/upload/users/ann.png", "Ann Doe", true);
        await(() -> !requested.isEmpty());
        assertEquals("/media/upload/users/ann-60.png", requested.get(0));
    }
}
