// Stand-in for the Facebook SDK 3's login screen: returns the token "facebook:<ANDROID_ID>" at once.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class LoginActivity extends Activity {
    static final String EXTRA_ACCESS_TOKEN = "access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, "facebook:" + device));
        finish();
    }
}
