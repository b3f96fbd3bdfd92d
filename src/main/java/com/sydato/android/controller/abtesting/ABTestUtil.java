package com.sydato.android.controller.abtesting;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings.Secure;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sydato.android.GuidebookApplication;
import com.sydato.android.network.RequestQueue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A/B tests: the server's variation for this device; saved variables live in preferences. */
public class ABTestUtil {
    private static final String PREFERENCES = "ab_variation";
    private static final List<String> sPendingEvents = new ArrayList<>();

    public static Test getVariation(String testName) {
        return new Test(testName);
    }

    public static void saveVariation(ABVariation variation) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (Map.Entry<String, String> variable : variation.variables.entrySet()) {
            editor.putString(variable.getKey(), variable.getValue());
        }
        editor.apply();
    }

    /** The value of a variable of the saved variations, or the default. */
    public static String getExperienceFromSavedVariation(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /** Records a conversion event of the saved variations, sent by the next submitEvents. */
    public static synchronized void trackConversionEvent(String eventName) {
        sPendingEvents.add(eventName);
    }

    /** Sends the A/B events recorded since the last call to the backend, on a new thread. */
    public static synchronized void submitEvents() {
        if (sPendingEvents.isEmpty()) {
            return;
        }
        final Context context = GuidebookApplication.getContext();
        final JsonObject body = new JsonObject();
        body.addProperty("device", Secure.getString(context.getContentResolver(), Secure.ANDROID_ID));
        body.add("events", new Gson().toJsonTree(sPendingEvents));
        sPendingEvents.clear();
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    RequestQueue.send(context, null, "POST", "/ua/v1/abtest/events/", body.toString());
                } catch (IOException e) {
                    // the events are lost, as with an analytics service out of reach
                }
            }
        }).start();
    }

    private static SharedPreferences getPreferences() {
        return GuidebookApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** A request for the variation of one test. */
    public static class Test {
        private final String mTestName;

        Test(String testName) {
            mTestName = testName;
        }

        /** Fetches the variation on a new thread and hands it to the callback. */
        public Test setCallback(final ABTestCallback callback) {
            new Thread(new Runnable() {
                @Override public void run() {
                    ABVariation variation = fetch();
                    if (variation != null) {
                        callback.onComplete(variation);
                    } else {
                        callback.onError();
                    }
                }
            }).start();
            return this;
        }

        private ABVariation fetch() {
            Context context = GuidebookApplication.getContext();
            String path = "/ua/v1/abtest/?test=" + Uri.encode(mTestName)
                    + "&device=" + Uri.encode(Secure.getString(context.getContentResolver(), Secure.ANDROID_ID));
            try {
                return new Gson().fromJson(RequestQueue.send(context, null, "GET", path, null), ABVariation.class);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
