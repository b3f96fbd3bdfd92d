/*
 * Hosts the login screen from the view_login layout, with the keyboard hidden on open. Static
 * helpers launch it plainly with result forwarding, or for a result from an activity or fragment.
 * Pending A/B test events are submitted on each pause.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.controller.abtesting.ABTestUtil;

public class LoginActivity extends ObservableActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FORWARD_RESULT passes any result this activity sets back to whoever started the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode) {
        FragmentActivity parent = fragment.getActivity();
        // A fragment with no activity starts nothing.
        if(parent != null) {
            Intent intent = new Intent(parent, LoginActivity.class);
            parent.startActivityFromFragment(fragment, intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the keyboard hidden when the screen opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.view_login);
    }

    @Override
    protected void onPause() {
        // Submits A/B events before the superclass pause runs.
        ABTestUtil.submitEvents();
        super.onPause();
    }
}
