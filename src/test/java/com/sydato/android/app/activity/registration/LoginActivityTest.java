package com.sydato.android.app.activity.registration;

import static com.sydato.android.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.ResetPasswordActivity;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.android.rest.payload.ChangeCredentialsPayload;
import com.sydato.android.rest.response.LoginResponse;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import okhttp3.aa;
import okhttp3.u;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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

    private LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.email_field)).setText(email);
        ((TextView) activity.findViewById(R.id.passwordField)).setText(password);
        activity.findViewById(R.id.providerAction).performClick();
        return activity;
    }

    @Test public void signIn_opensBackendSessionAndFinishesOk() throws Exception {
        LoginActivity activity = signIn("ann@example.com", "secret123");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingSignUp).getVisibility());
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.accounts.hasSession(ann));
    }

    @Test public void malformedEmail_toastsWithoutRequest_wrongPassword_showsServerError() throws Exception {
        LoginActivity activity = signIn("ann@example", "secret123");
        assertEquals(app.getString(R.string.BAD_EMAIL_FORMAT), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingSignUp).getVisibility());

        activity = signIn("ann@example.com", "wrong1234");
        LoginActivity screen = activity;
        await(() -> screen.findViewById(R.id.loadingSignUp).getVisibility() == View.GONE);
        assertEquals("The password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(server.accounts.hasSession(ann));
    }

    @Test public void resetForKnownAddress_showsDialogAndBackendRecordsIt() throws Exception {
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
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("[ann@example.com]", server.accounts.passwordResets.toString());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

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
        u text = u.a("text/plain");
        client.requestAsync(AccountApi.class, "login", aa.create(text, "guidebook"), aa.create(text, app.getPackageName()),
                aa.create(text, "{\"email\":\"ann@example.com\",\"password\":\"secret123\"}"));
        await(() -> answer[0] != null);
        String gbst = ((LoginResponse) answer[0].body()).getData().getGbst();
        assertTrue(server.accounts.hasSession(ann));

        answer[0] = null;
        client.requestAsync(AccountApi.class, "changeCredentials", "GBST " + gbst,
                new ChangeCredentialsPayload("ann.lee@example.com", "newsecret1"));
        await(() -> answer[0] != null);
        assertEquals(200, answer[0].code());
        assertEquals("newsecret1", server.accounts.userByEmail("ann.lee@example.com").password);

        answer[0] = null;
        client.requestAsync(AccountApi.class, "resetPassword", aa.create(text, "ann.lee@example.com"));
        await(() -> answer[0] != null);
        assertEquals(200, answer[0].code());
        assertEquals("[ann.lee@example.com]", server.accounts.passwordResets.toString());
    }
}
