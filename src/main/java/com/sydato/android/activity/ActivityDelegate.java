/*
 * Defines callbacks that ObservableActivity forwards from its own lifecycle to each registered
 * delegate.
 */
package com.sydato.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityDelegate {

    /** Returns true when the result was handled, which stops it reaching later delegates. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onPostCreate(Bundle savedInstanceState);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    /**
     * No-op base: every callback does nothing and onActivityResult returns false, so a subclass
     * overrides only what it needs and never stops the result chain by accident.
     */
    class Observer implements ActivityDelegate {
        @Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        @Override public void onPostCreate(Bundle savedInstanceState) {
        }

        @Override public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override public void onDestroy() {
        }
    }
}
