/*
 * Robolectric tests for the attendee screen of guide 7, run against a stub server that holds
 * accounts, attendance and connections. setUp opens the guide and marks Ada as attending. signIn
 * creates a session for Mia, sets her attendance and stores her sign-in data through AccountUtil.
 * tearDown signs her out and stops the server. Rows are read back as text from the list views, and
 * tests poll with await because results show up only after the server answers. The tests cover the
 * incoming-requests section with its expand and collapse, connecting and withdrawing, checking in
 * and out, the connection push notification, and the login redirect for a signed-out user.
 */
package com.sydato.android.app.activity.attendees;

import static android.os.Looper.getMainLooper;
import static com.sydato.android.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.user_profile.UserProfileActivity;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.server.Accounts;
import com.sydato.android.server.StubServer;
import com.sydato.android.testutil.TestBackend;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.Guide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendeesActivityTest {
    /**
     * The guide id used by setUp, by the server's attendance records and by every assertion.
     */
    private static final long GUIDE = 7;
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Accounts.User me, ada;
    private AttendeesActivity activity;

    @Before public void setUp() throws Exception {
        server = TestBackend.start(app);
        AppStateUtil.onGuideOpen(app, new Guide(GUIDE, "g", "G"));
        me = user("Mia", "Me");
        ada = user("Ada", "Lovelace");
        // Ada attends in every test, so she appears in each attendee list.
        server.attendance.setAttending(GUIDE, ada, true);
    }

    @After public void tearDown() {
        // Clears the sign-in stored by signIn, so a later test that never signs in starts signed
        // out.
        AccountUtil.setUserSignedOut(app);
        server.stop();
    }

    private Accounts.User user(String first, String last) {
        return server.accounts.addUser(first + last + "@x.com", "pw", first, last);
    }

    private void signIn(boolean attending) {
        server.attendance.setAttending(GUIDE, me, attending);
        // The round trip through Gson turns the server's sign-in data into
        // UserSignInResponse.Data, the type AccountUtil takes.
        Gson gson = new Gson();
        AccountUtil.setUserSignedIn(gson.fromJson(gson.toJson(server.accounts.signInData(
                server.accounts.createSession(me))), UserSignInResponse.Data.class), app);
    }

    private void start() {
        activity = Robolectric.buildActivity(AttendeesActivity.class).setup().get();
    }

    private View row(int position) {
        return ((ViewGroup) activity.findViewById(R.id.attendees)).getChildAt(position);
    }

    private List<String> rows() {
        return rows(R.id.attendees);
    }

    private List<String> rows(int list) {
        List<String> rows = new ArrayList<>();
        // Walks the children by index until getChildAt returns null, using the number of rows
        // collected so far as the next index.
        for (View row; (row = ((ViewGroup) activity.findViewById(list)).getChildAt(rows.size())) != null; ) {
            View name = row.findViewById(R.id.name);
            // Rows that have a name view give that view's text. Other rows, such as "View all" or
            // the placeholder, are read as TextViews themselves.
            rows.add(((TextView) (name != null ? name : row)).getText().toString());
        }
        return rows;
    }

    private String checkInText() {
        return ((TextView) activity.findViewById(R.id.checkInButtonText)).getText().toString();
    }

    @Test public void requestsFirst_viewAllExpandsAndCollapses_connectionsAttending() throws Exception {
        server.attendance.setAttending(GUIDE, user("Grace", "Hopper"), true);
        for (String name : List.of("One", "Two", "Three")) {
            // Three invitations to Mia with false stay incoming requests. Ada's invitation with
            // true puts her among Mia's connections, as the connections list shows below.
            server.connections.invite(user("Bo", name), me, false);
        }
        server.connections.invite(ada, me, true);
        signIn(true);
        start();
        // The collapsed section shows two of the three requests and then "View all", followed by
        // the attending users.
        List<String> collapsed = List.of("Bo One", "Bo Two", "View all", "Ada Lovelace", "Grace Hopper", "Mia Me");
        await(() -> rows().equals(collapsed));
        await(() -> rows(R.id.connections).equals(List.of("Ada Lovelace")));

        // Row 2 is "View all". After expanding, the toggle moves to row 3 as "View less", and
        // clicking it collapses the section again.
        row(2).performClick();
        assertEquals(List.of("Bo One", "Bo Two", "Bo Three", "View less", "Ada Lovelace", "Grace Hopper", "Mia Me"), rows());
        row(3).performClick();
        assertEquals(collapsed, rows());
    }

    @Test public void connectSendsInvitation_cancelWithdrawsIt() throws Exception {
        signIn(true);
        start();
        // With no requests, the section shows a single placeholder row, so Ada is row 1.
        await(() -> rows().equals(List.of("No incoming requests", "Ada Lovelace", "Mia Me")));

        row(1).findViewById(R.id.connectAction).performClick();
        await(() -> row(1).findViewById(R.id.cancelAction).getVisibility() == View.VISIBLE);
        // From Mia's side, the pending invitation reads "outbound"; after it is withdrawn, the
        // status is empty.
        assertEquals("outbound", server.connections.status(me, ada));

        row(1).findViewById(R.id.cancelAction).performClick();
        // Cancel asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> row(1).findViewById(R.id.connectAction).getVisibility() == View.VISIBLE);
        assertEquals("", server.connections.status(me, ada));
    }

    @Test public void checkInButton_checksInAndOut() throws Exception {
        signIn(false);
        start();
        // Two rows: the placeholder and Ada, since Mia is not attending yet.
        await(() -> rows().size() == 2);
        View button = activity.findViewById(R.id.checkInButton);
        button.performClick();
        // The button text changes at once, before the server has answered.
        assertEquals("Checking in…", checkInText());
        await(() -> checkInText().equals("Attending"));
        assertTrue(server.attendance.attendees(GUIDE).contains(me));

        button.performClick();
        assertEquals("Checking out…", checkInText());
        await(() -> checkInText().equals("Check in to this guide"));
        assertFalse(server.attendance.attendees(GUIDE).contains(me));
    }

    @Test public void connectionPush_notificationOpensConnections() throws Exception {
        server.connections.invite(ada, me, true);
        signIn(true);
        // Delivers a push as a GCM receive broadcast to this package; the notification JSON
        // carries type "connection" and id 5.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("notification", "{\"type\":\"connection\",\"id\":5,\"message\":\"Ada accepted\"}"));
        shadowOf(getMainLooper()).idle();
        // The notification is posted under the id taken from the payload.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5);
        assertEquals("Ada accepted", shadowOf(notification).getContentText());
        assertEquals(R.drawable.ic_stat_person_add, notification.getSmallIcon().getResId());

        // Sending the content intent starts the profile screen, and the shadow application records
        // that start.
        notification.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), tapped.getComponent().getClassName());
        // The first child of UserProfileActivity's content view is a ListView, whose adapter holds
        // the connection names.
        ListAdapter names = ((ListView) ((ViewGroup) Robolectric.buildActivity(UserProfileActivity.class, tapped)
                .setup().get().findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
        await(() -> names.getCount() == 1);
        assertEquals("Ada Lovelace", names.getItem(0));
    }

    @Test public void signedOutUser_goesToLoginFirst() throws Exception {
        start();
        // Two rows: the placeholder and Ada.
        await(() -> rows().size() == 2);
        row(1).findViewById(R.id.connectAction).performClick();
        activity.findViewById(R.id.checkInButton).performClick();
        // Both taps, connect and check in, each start LoginActivity for a result with request code
        // 10.
        for (int i = 0; i < 2; i++) {
            var login = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(10, login.requestCode);
        }
    }
}
