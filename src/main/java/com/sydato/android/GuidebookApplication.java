package com.sydato.android;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application (named in the manifest): hands its context to code that has none, such as
 * GuideSet.get().
 */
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
