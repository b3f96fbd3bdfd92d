package com.sydato.android.app.activity.minapp;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sydato.android.app.activity.settings.Settings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Compatibility {
    @SerializedName("is_compatible")
    public boolean isCompatible;
    public String message;

    /** Blocks; when the server can't be reached the version counts as compatible, so the app starts offline. */
    public static Compatibility getCompatibility(Context context) {
        try {
            int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            URL url = new URL(Settings.getAPIHost(context) + "/ua/v1/minapp/?platform=android&version=" + version);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    return new Gson().fromJson(reader, Compatibility.class);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | PackageManager.NameNotFoundException e) {
            Compatibility compatibility = new Compatibility();
            compatibility.isCompatible = true;
            return compatibility;
        }
    }
}
