/*
 * Counts openings of the action bar's menu and, on every fifth, shows a dialog with the app
 * version, Android release and device. addLauncherListener resets the count and starts listening;
 * removeLauncherListener stops it, as both use the one listener instance.
 */
package com.sydato.android.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.ActionBar;

import com.sydato.android.R;

/** Opening the action bar's menu {@link #OPENINGS} times in a row shows the app's version. */
public class DiagnosticsLauncherHelper {
    static final int OPENINGS = 5;

    private final android.app.ActionBar actionBar;
    private int openings;

    private final android.app.ActionBar.OnMenuVisibilityListener listener =
            new android.app.ActionBar.OnMenuVisibilityListener() {
                @Override public void onMenuVisibilityChanged(boolean isVisible) {
                    // Only openings count, not closings; the counter goes back to 0 on reaching
                    // OPENINGS, so the 5th and the 10th opening each show the dialog.
                    if (isVisible && ++openings == OPENINGS) {
                        openings = 0;
                        showDiagnostics();
                    }
                }
            };

    public DiagnosticsLauncherHelper(ActionBar actionBar) {
        this.actionBar = actionBar.getFrameworkActionBar();
    }

    public void addLauncherListener() {
        openings = 0;
        actionBar.addOnMenuVisibilityListener(listener);
    }

    public void removeLauncherListener() {
        actionBar.removeOnMenuVisibilityListener(listener);
    }

    private void showDiagnostics() {
        Context context = actionBar.getThemedContext();
        String version;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The version code goes in brackets, so 2.3 with 45 gives "2.3 (45)"; if the package
            // can't be found, the version shows as ?.
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        // android.os.Build is written out in full, since Build alone would mean this package's
        // Build class.
        new AlertDialog.Builder(context)
                .setTitle(R.string.DIAGNOSTICS)
                .setMessage("App " + version + "\nAndroid " + android.os.Build.VERSION.RELEASE + "\n"
                        + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
