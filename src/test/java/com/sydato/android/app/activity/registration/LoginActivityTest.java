/*
 * Robolectric tests for the login screen, the reset-password screen, the
 * CompleteCreateUserActivity sign-up screen and RestClient, all run against a StubServer that
 * TestBackend starts for each test. setUp adds the user ann with a known password and fixes the
 * device's ANDROID_ID. Each test builds an activity, fills its fields and clicks, then awaits the
 * asynchronous outcome: the server's account records (sessions, password resets, provider links),
 * the latest toast, the loading view, and whether the activity finishes with a result. tearDown
 * stops the server and clears the stored current user so that neither leaks into the next test.
 */
package com.sydato.android.app.activity.registration;

import static com.sydato.android.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.ResetPasswordActivity;
import com.sydato.android.controller.GoogleWebProvider;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.android.rest.payload.ChangeCredentialsPayload;
import com.sydato.android.rest.response.LoginResponse;
import com.sydato.android.server.Accounts;
import com.sydato.android.server.ProviderSignIn;
import com.sydato.android.server.StubServer;
import com.sydato.android.testutil.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Accounts.User ann;

    @Before public void setUp() throws Exception {
        server = TestBackend.start(app);
        ann = server.accounts.addUser("ann@example.com", "secret123", "Ann", "Lee");
        // The facebook tests link accounts and key sign-up profiles under this same value,
        // "device-1".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After public void tearDown() {
        server.stop();
        // Without this, a user stored by one test would still be present in the next;
        // rules_password_existingAccount_nameLength_serverError asserts that no user is stored.
        CurrentUserState.getInstance(app).clearData();
    }

    /**
     * Returns as soon as the click is made and does not wait for any response, so callers await
     * the result themselves.
     */
    private LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.email_field)).setText(email);
        ((TextView) activity.findViewById(R.id.passwordField)).setText(password);
        activity.findViewById(R.id.providerAction).performClick();
        return activity;
    }

    @Test public void signIn_opensBackendSessionAndFinishesOk() throws Exception {
        LoginActivity activity = signIn("ann@example.com", "secret123");
        // Checked straight after the click, before the asynchronous login answer can arrive and
        // finish the activity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingSignUp).getVisibility());
        assertSignedIn(activity);
    }

    @Test public void malformedEmail_toastsWithoutRequest_wrongPassword_showsServerError() throws Exception {
        // This address is refused locally: the toast appears at once and the loading view never
        // becomes visible, so no request was started.
        LoginActivity activity = signIn("ann@example", "secret123");
        assertEquals(app.getString(R.string.BAD_EMAIL_FORMAT), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingSignUp).getVisibility());

        LoginActivity wrong = signIn("ann@example.com", "wrong1234");
        // The loading view hides again only once the server's answer has been handled. Unlike the
        // format error, this toast is compared with a literal rather than a resource string, and
        // no session may exist afterwards.
        await(() -> wrong.findViewById(R.id.loadingSignUp).getVisibility() == View.GONE);
        assertEquals("The password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertFalse(server.accounts.hasSession(ann));
    }

    @Test public void resetForKnownAddress_showsDialogAndBackendRecordsIt() throws Exception {
        // The bad address and empty password only serve to leave text in the email field; the
        // reset link passes that text on to ResetPasswordActivity, as the next assertion shows.
        LoginActivity login = signIn("ann@example", "");
        login.findViewById(R.id.linkText).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        TextView email = (TextView) activity.findViewById(R.id.resetPasswordEmail);
        assertEquals("ann@example", email.getText().toString());
        activity.findViewById(R.id.resetButton).performClick();
        assertEquals(app.getString(R.string.BAD_EMAIL_FORMAT), ShadowToast.getTextOfLatestToast());

        email.setText("ann@example.com");
        activity.findViewById(R.id.resetButton).performClick();
        // The dialog appears only after the reset request succeeds, and by then the server has
        // recorded the address.
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("[ann@example.com]", server.accounts.passwordResets.toString());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's button posts to the main thread; without it the activity
        // would not be finishing yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Calls RestClient directly, without any screen. The one-element array lets the anonymous
     * callback store the response, and it is reset to null before each call so that each await
     * waits for the new answer. The Throwable failure raises an AssertionError instead of storing
     * anything.
     */
    @Test public void restCalls_login_changeCredentials_resetPassword() throws Exception {
        Response<?>[] answer = new Response<?>[1];
        RestClient client = new RestClient(new RestClient.RestCallback() {
            @Override public void onSuccess(Response<Object> result) {
                answer[0] = result;
            }

            @Override public void onFailure(Response<Object> response) {
                answer[0] = response;
            }

            @Override public void onFailure(Throwable e) {
                throw new AssertionError(e);
            }
        });
        MediaType text = MediaType.parse("text/plain");
        // The login call takes three text/plain parts: the literal "guidebook", the package name,
        // and the credentials as JSON.
        client.requestAsync(AccountApi.class, "login", RequestBody.create(text, "guidebook"), RequestBody.create(text, app.getPackageName()),
                RequestBody.create(text, "{\"email\":\"ann@example.com\",\"password\":\"secret123\"}"));
        await(() -> answer[0] != null);
        // The session token from the login response is passed to changeCredentials with the prefix
        // "GBST ".
        String gbst = ((LoginResponse) answer[0].body()).getData().getGbst();
        assertTrue(server.accounts.hasSession(ann));

        answer[0] = null;
        client.requestAsync(AccountApi.class, "changeCredentials", "GBST " + gbst,
                new ChangeCredentialsPayload("ann.lee@example.com", "newsecret1"));
        await(() -> answer[0] != null);
        assertEquals(200, answer[0].code());
        // After the change the user can be found only under the new address, and it holds the new
        // password.
        assertEquals("newsecret1", server.accounts.userByEmail("ann.lee@example.com").password);

        answer[0] = null;
        client.requestAsync(AccountApi.class, "resetPassword", RequestBody.create(text, "ann.lee@example.com"));
        await(() -> answer[0] != null);
        assertEquals(200, answer[0].code());
        assertEquals("[ann.lee@example.com]", server.accounts.passwordResets.toString());
    }

    /**
     * Builds a fresh login screen and clicks one provider button on it.
     */
    private LoginActivity tap(int button) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        return login;
    }

    /** Runs the screen the login started for a result until it finishes, and hands the result back. */
    private void answer(Activity login) throws Exception {
        // The screen's class is read from the started intent's component, so one helper serves
        // every provider screen and the create screen.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        await(screen::isFinishing);
        // Hands that screen's result code and data back to the starter, as Android would once it
        // finished; idling the looper then runs whatever the starter posted in response.
        shadowOf(login).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the web sign-in adds its WebView as the last child of the content view; if not, the
     * cast fails.
     */
    private static WebView signInPage(LoginActivity login) {
        ViewGroup content = login.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Waits for the login screen to finish, then requires RESULT_OK and a server session for ann.
     */
    private void assertSignedIn(LoginActivity login) throws Exception {
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(server.accounts.hasSession(ann));
    }

    @Test public void facebook_signsInTheLinkedAccount() throws Exception {
        // Links ann under facebook with the same uid that setUp gave ANDROID_ID.
        ProviderSignIn.link(ann, "facebook", "device-1");
        LoginActivity login = tap(R.id.facebookButton);
        answer(login);
        assertSignedIn(login);
    }

    @Test public void googleOnTheDevice_signsInTheLinkedAccount() throws Exception {
        // With a Google account on the device, the Google button starts a screen for a result
        // (handled by answer); the web tests add no account and get a WebView instead.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@gmail.com", "com.google"));
        ProviderSignIn.link(ann, "google", "ann@gmail.com");
        LoginActivity login = tap(R.id.googleButton);
        answer(login);
        assertSignedIn(login);
    }

    @Test public void googleOnTheWeb_signsInTheLinkedAccount() throws Exception {
        ProviderSignIn.link(ann, "google", "ann@gmail.com");
        LoginActivity login = tap(R.id.googleButton);
        WebView page = signInPage(login);
        // the page's form, filled in and sent as the user would
        HttpURLConnection approve = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl() + "&email=ann%40gmail.com").openConnection();
        approve.setInstanceFollowRedirects(false);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, approve.getHeaderField("Location"));
        assertSignedIn(login);
    }

    @Test public void googleOnTheDevice_cancelWithMessageShowsIt_plainCancelOnlyStops() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@gmail.com", "com.google"));
        LoginActivity login = tap(R.id.googleButton);
        // The accounts are removed after the screen was started, so the started screen finds none
        // and cancels with the NO_GOOGLE_ACCOUNT message.
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        answer(login);
        assertEquals(app.getString(R.string.NO_GOOGLE_ACCOUNT), ShadowToast.getTextOfLatestToast());
        View loading = login.findViewById(R.id.loadingSignUp);
        assertEquals(View.GONE, loading.getVisibility());

        login.findViewById(R.id.googleButton).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // A plain RESULT_CANCELED with no data hides the loading view but shows no second toast
        // (the count stays 1), and the screen stays open.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
    }

    @Test public void googleOnTheWeb_redirectWithAnotherStateIsRefused() {
        LoginActivity login = tap(R.id.googleButton);
        WebView page = signInPage(login);
        // The redirect carries a state other than the one the page was opened with. It is refused
        // with a toast, the WebView is detached (its parent becomes null), and login stays open.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, GoogleWebProvider.REDIRECT_URL + "?code=c&state=other");
        assertEquals(app.getString(R.string.GOOGLE_SIGN_IN_REFUSED), ShadowToast.getTextOfLatestToast());
        assertNull(page.getParent());
        assertFalse(login.isFinishing());
    }

    /** Signs in with an unknown email on the login screen and opens the create screen it asks for. */
    private CompleteCreateUserActivity createScreen(String email) throws Exception {
        LoginActivity login = signIn(email, "secret123");
        // peek waits without consuming the started intent; get then consumes it to build the
        // create screen.
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CompleteCreateUserActivity.class, intent).setup().get();
    }

    private static void submit(Activity screen, String firstName, String lastName) {
        ((TextView) screen.findViewById(R.id.first_name_full)).setText(firstName);
        ((TextView) screen.findViewById(R.id.last_name_full)).setText(lastName);
        screen.findViewById(R.id.submit).performClick();
    }

    @Test public void unknownEmail_createsTheUserAndSignsIn() throws Exception {
        CompleteCreateUserActivity screen = createScreen("bob@example.com");
        // The create screen comes prefilled with the email typed on the login screen.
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
        // The server's sign-up profile for the key "facebook:device-1" supplies the names that
        // fill the form after facebook returns; the facebook button is then disabled.
        server.signUp.profiles.put("facebook:device-1", Map.of("first_name", "Bobby", "last_name", "Stone"));
        CompleteCreateUserActivity screen = createScreen("bob@example.com");
        screen.findViewById(R.id.facebookButton).performClick();
        answer(screen);
        assertFalse(screen.findViewById(R.id.facebookButton).isEnabled());
        TextView firstName = screen.findViewById(R.id.first_name_full);
        await(() -> "Bobby".equals(firstName.getText().toString()));
        submit(screen, "Bob", "Stone");
        await(screen::isFinishing);
        // The created user carries the facebook link as a provider/uid map.
        assertTrue(server.accounts.userByEmail("bob@example.com").accounts.contains(Map.of("provider", "facebook", "uid", "device-1")));

        // The stored user from the first creation is cleared so the second sign-up starts clean.
        CurrentUserState.getInstance(app).clearData();
        // The second user tries the facebook uid already linked to bob. The toast names the
        // provider after the conflict message, and the button is enabled again.
        screen = createScreen("cy@example.com");
        screen.findViewById(R.id.facebookButton).performClick();
        answer(screen);
        submit(screen, "Bob", "Stone");
        await(screen::isFinishing);
        assertEquals(app.getString(R.string.ACCOUNT_LINK_CONFLICT) + " (facebook)", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.facebookButton).isEnabled());
    }

    @Test public void rules_password_existingAccount_nameLength_serverError() throws Exception {
        CompleteCreateUserActivity screen = createScreen("bob@example.com");
        TextView password = screen.findViewById(R.id.profile_password_field);
        // The password and first-name rules are checked at submit time: each toast is asserted
        // without awaiting.
        password.setText("12345678");
        submit(screen, "Bob", "Stone");
        assertEquals(app.getString(R.string.INVALID_PASSWORD), ShadowToast.getTextOfLatestToast());
        password.setText("secret123");

        // 51 characters is rejected for the first name.
        submit(screen, "B".repeat(51), "Stone");
        assertEquals(app.getString(R.string.FIRST_NAME_LENGTH), ShadowToast.getTextOfLatestToast());

        // The address is taken on the server only after the screen opened, so only the create
        // request can find the conflict. The progress bar hides, the screen stays open and no user
        // is stored.
        server.accounts.addUser("bob@example.com", "secret123", "Bob", "Old");
        submit(screen, "Bob", "Stone");
        await(() -> app.getString(R.string.USERNAME_ALREADY_EXISTS).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertFalse(screen.isFinishing());
        assertNull(CurrentUserState.getInstance(app).getData());

        // Replaces the user endpoint with a 500 answer, which ends in the generic ERROR toast.
        server.handle("/ua/v1/user/", exchange -> StubServer.sendJson(exchange, 500, Map.of("error", "down")));
        submit(screen, "Bob", "Stone");
        await(() -> app.getString(R.string.ERROR).equals(ShadowToast.getTextOfLatestToast()));
    }
}
