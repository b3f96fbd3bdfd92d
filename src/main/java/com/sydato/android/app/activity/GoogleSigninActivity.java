/*
 * Activity with no layout that obtains a Google OAuth2 access token for the first Google account
 * on the device and returns it to the caller through setResult, finishing as soon as it has an
 * answer.
 */
package com.sydato.android.app.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.sydato.android.R;
import com.sydato.android.network.Task;

/** Returns the "access_token" extra, or RESULT_CANCELED with "error_message" when there is no Google account. */
public class GoogleSigninActivity extends Activity {
    /**
     * The oauth2: prefix makes GoogleAuthUtil.getToken return an OAuth2 access token for the scope
     * that follows.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/plus.me";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Account[] accounts = AccountManager.get(this).getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED, new Intent().putExtra("error_message", getString(R.string.NO_GOOGLE_ACCOUNT)));
            finish();
            return;
        }
        new Task<String>() {
            @Override
            protected String execute() {
                // Only the first listed account is used; with several accounts the others are
                // ignored.
                return GoogleAuthUtil.getToken(GoogleSigninActivity.this, accounts[0].name, SCOPE);
            }

            @Override
            protected void onPostExecute() {
                // Skips delivering the token if the activity is already finishing, for example
                // after the user backed out.
                if (!isFinishing()) {
                    setResult(RESULT_OK, new Intent().putExtra("access_token", getResult()));
                    finish();
                }
            }
        }.queue();
    }
}
