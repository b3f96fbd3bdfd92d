package com.sydato.android.app.activity.registration;

import static com.sydato.android.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.server.Accounts;
import com.sydato.android.server.StubServer;
import com.sydato.android.testutil.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreateUserTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before public void setUp() throws Exception {
        server = TestBackend.start(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After public void tearDown() {
        server.stop();
        CurrentUserState.getInstance(app).clearData();
    }

    /** Signs in with an unknown email on the login screen and opens the create screen it asks for. */
    private CompleteCreateUserActivity createScreen(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.email_field)).setText(email);
        ((TextView) login.findViewById(R.id.passwordField)).setText("secret123");
        login.findViewById(R.id.providerAction).performClick();
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CompleteCreateUserActivity.class, intent).setup().get();
    }

    private static void submit(Activity screen, String firstName, String lastName) {
        ((TextView) screen.findViewById(R.id.first_name_full)).setText(firstName);
        ((TextView) screen.findViewById(R.id.last_name_full)).setText(lastName);
        screen.findViewById(R.id.submit).performClick();
    }

    /** Taps the Facebook button and lets the Facebook stand-in answer. */
    private static void linkFacebook(Activity screen) {
        screen.findViewById(R.id.facebookButton).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity facebook = Robolectric.buildActivity(com.facebook.LoginActivity.class, intent).setup().get();
        shadowOf(screen).receiveResult(intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    @Test public void unknownEmail_createsTheUserAndSignsIn() throws Exception {
        CompleteCreateUserActivity screen = createScreen("bob@example.com");
        assertEquals("bob@example.com", ((TextView) screen.findViewById(R.id.profile_email_field)).getText().toString());
        submit(screen, "Bob", "Stone");
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Accounts.User bob = server.accounts.userByEmail("bob@example.com");
        assertEquals("Stone", bob.last_name);
        assertTrue(server.accounts.hasSession(bob));
        assertNotNull(CurrentUserState.getInstance(app).getData());
    }

    @Test public void linkedProvider_isLinkedAfterCreation_conflictShowsError() throws Exception {
        server.signUp.profiles.put("facebook:device-1", Map.of("first_name", "Bobby", "last_name", "Stone"));
        CompleteCreateUserActivity screen = createScreen("bob@example.com");
        linkFacebook(screen);
        assertFalse(screen.findViewById(R.id.facebookButton).isEnabled());
        TextView firstName = screen.findViewById(R.id.first_name_full);
        await(() -> "Bobby".equals(firstName.getText().toString()));
        submit(screen, "Bob", "Stone");
        await(screen::isFinishing);
        assertTrue(server.accounts.userByEmail("bob@example.com").accounts.contains(Map.of("provider", "facebook", "uid", "device-1")));

        CurrentUserState.getInstance(app).clearData();
        screen = createScreen("cy@example.com");
        linkFacebook(screen);
        submit(screen, "Bob", "Stone");
        await(screen::isFinishing);
        assertEquals(app.getString(R.string.ACCOUNT_LINK_CONFLICT) + " (facebook)", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.facebookButton).isEnabled());
    }

    @Test public void rules_password_existingAccount_nameLength() throws Exception {
        CompleteCreateUserActivity screen = createScreen("bob@example.com");
        TextView password = screen.findViewById(R.id.profile_password_field);
        password.setText("12345678");
        submit(screen, "Bob", "Stone");
        assertEquals(app.getString(R.string.INVALID_PASSWORD), ShadowToast.getTextOfLatestToast());
        password.setText("secret123");

        submit(screen, "B".repeat(51), "Stone");
        assertEquals(app.getString(R.string.FIRST_NAME_LENGTH), ShadowToast.getTextOfLatestToast());

        server.accounts.addUser("bob@example.com", "secret123", "Bob", "Old");
        submit(screen, "Bob", "Stone");
        await(() -> app.getString(R.string.USERNAME_ALREADY_EXISTS).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertFalse(screen.isFinishing());
        assertNull(CurrentUserState.getInstance(app).getData());
    }
}
