/*
 * Passes the data URI of each incoming intent to UriLauncher, first running standalone
 * initialization when Build.isStandalone reports true. On creation it handles the launching intent
 * and finishes at once, so it shows no screen of its own.
 */
package com.sydato.android.app.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.controller.Build;
import com.sydato.android.controller.urilauncher.UriLauncher;

// Hands the URI of an incoming intent to the UriLauncher
public class ExternalIntentReceiver extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchUri(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchUri(intent);
    }

    private void launchUri(Intent intent) {
        if (Build.isStandalone(this)) {
            Build.initializeStandalone(this);
        }

        UriLauncher.launch(intent.getData().toString(), this);
    }
}
