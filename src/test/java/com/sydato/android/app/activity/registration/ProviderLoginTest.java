package com.sydato.android.app.activity.registration;

import static com.sydato.android.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sydato.android.R;
import com.sydato.android.controller.GoogleWebProvider;
import com.sydato.android.persistence.CurrentUserState;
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
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ProviderLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Accounts.User ann;

    @Before public void setUp() throws Exception {
        server = TestBackend.start(app);
        ann = server.accounts.addUser("ann@example.com", "secret123", "Ann", "Lee");
    }

    @After public void tearDown() {
        server.stop();
        CurrentUserState.getInstance(app).clearData();
    }

    private LoginActivity tap(int button) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        return login;
    }

    /** Runs the screen the login started for a result until it finishes, and hands the result back. */
    private void answer(LoginActivity login) throws Exception {
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        await(screen::isFinishing);
        shadowOf(login).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView signInPage(LoginActivity login) {
        ViewGroup content = login.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(content.getChildCount() - 1);
    }

    private void assertSignedIn(LoginActivity login) throws Exception {
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(server.accounts.hasSession(ann));
    }

    @Test public void facebook_signsInTheLinkedAccount() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ProviderSignIn.link(ann, "facebook", "device-1");
        LoginActivity login = tap(R.id.facebookButton);
        answer(login);
        assertSignedIn(login);
    }

    @Test public void googleOnTheDevice_signsInTheLinkedAccount() throws Exception {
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
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        answer(login);
        assertEquals(app.getString(R.string.NO_GOOGLE_ACCOUNT), ShadowToast.getTextOfLatestToast());
        View loading = login.findViewById(R.id.loadingSignUp);
        assertEquals(View.GONE, loading.getVisibility());

        login.findViewById(R.id.googleButton).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
    }

    @Test public void googleOnTheWeb_redirectWithAnotherStateIsRefused() {
        LoginActivity login = tap(R.id.googleButton);
        WebView page = signInPage(login);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, GoogleWebProvider.REDIRECT_URL + "?code=c&state=other");
        assertEquals(app.getString(R.string.GOOGLE_SIGN_IN_REFUSED), ShadowToast.getTextOfLatestToast());
        assertNull(page.getParent());
        assertFalse(login.isFinishing());
    }
}
