/*
 * Wraps a FragmentActivity and hands out only its support fragment manager, so callers get
 * fragment access without the activity itself.
 */
package com.sydato.android.controller;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class ActivityWrapper {
    private final FragmentActivity mActivity;

    public ActivityWrapper(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentManager getFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }
}
