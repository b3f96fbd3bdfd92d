/*
 * Hosts a ResetPasswordFragment in a single-fragment screen titled with the RESET_PASSWORD string;
 * callers open it for a result and pass an email under the "email" extra.
 */
package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.sydato.android.R;
import com.sydato.android.app.fragment.ResetPasswordFragment;

public class ResetPasswordActivity extends SingleFragmentActivity {
    private ResetPasswordFragment fragment;

    public static void startForResult(Activity activity, String email, int requestCode) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("email", email);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.RESET_PASSWORD));
    }

    @Override
    protected Fragment makeFragment() {
        // Reuses the same fragment object within this activity instance and marks it retained so
        // it survives configuration changes.
        if (fragment == null) {
            fragment = new ResetPasswordFragment();
        }
        fragment.setRetainInstance(true);
        return fragment;
    }
}
