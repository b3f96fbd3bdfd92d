/*
 * Asks the server whether the installed app version is supported, sending the platform and the
 * package versionCode. The reply is parsed into isCompatible and a message.
 */
package com.sydato.android.app.activity.minapp;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sydato.android.network.RequestQueue;

import java.io.IOException;

public class Compatibility {
    @SerializedName("is_compatible")
    public boolean isCompatible;
    public String message;

    /** Blocks; when the server can't be reached the version counts as compatible, so the app starts offline. */
    public static Compatibility getCompatibility(Context context) {
        try {
            // Blocks on the network, so this must not run on the main thread.
            int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return new Gson().fromJson(RequestQueue.send(context, null, "GET",
                    "/ua/v1/minapp/?platform=android&version=" + version, null), Compatibility.class);
        } catch (IOException | PackageManager.NameNotFoundException e) {
            // The fallback has no message, so message is null whenever the check could not run.
            Compatibility compatibility = new Compatibility();
            compatibility.isCompatible = true;
            return compatibility;
        }
    }
}
