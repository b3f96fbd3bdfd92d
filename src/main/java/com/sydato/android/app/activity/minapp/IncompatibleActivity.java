/*
 * Shows the message passed to start on a screen of its own, carried as an intent extra.
 */
package com.sydato.android.app.activity.minapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sydato.android.R;

public class IncompatibleActivity extends Activity {
    /**
     * Key of the intent extra that holds the text to show; a missing extra leaves the text view
     * empty.
     */
    private static final String MESSAGE = "message";

    public static void start(Context context, String message) {
        context.startActivity(new Intent(context, IncompatibleActivity.class).putExtra(MESSAGE, message));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incompatible);
        ((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra(MESSAGE));
    }
}
