/*
 * Keeps the Application instance in a static field during onCreate, so getContext returns null
 * until that has run.
 */
package com.sydato.android;

import android.app.Application;
import android.content.Context;

public class GuidebookApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
