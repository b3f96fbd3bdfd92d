// Stand-in for the Facebook SDK 3's login screen (declared in the app's manifest, as the SDK asks):
// it signs in the device's Facebook user at once and returns the access token
// "facebook:<the device's ANDROID_ID>", which the stand-in backend takes as naming that user.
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
