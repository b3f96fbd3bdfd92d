/*
 * Activity base that fans lifecycle and menu callbacks out to registered delegates.
 * ActivityDelegate and MenuDelegate objects register on the two public Observables; each callback
 * iterates a snapshot of its list in registration order, so delegates may unregister mid-dispatch.
 * onActivityResult and onOptionsItemSelected stop at the first delegate returning true, while the
 * other callbacks reach every delegate.
 */
package com.sydato.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sydato.android.activity.menu.MenuDelegate;

import java.util.ArrayList;
import java.util.List;

public class ObservableActivity extends AppCompatActivity {
    public final Observable<ActivityDelegate> activityObservable = new Observable<>();
    public final Observable<MenuDelegate> menuObservable = new Observable<>();

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The framework handler runs before the delegates, whatever they return.
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityDelegate delegate : activityObservable.snapshot()) {
            if (delegate.onActivityResult(requestCode, resultCode, data)) {
                break;
            }
        }
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        for (ActivityDelegate delegate : activityObservable.snapshot()) {
            delegate.onPostCreate(savedInstanceState);
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ActivityDelegate delegate : activityObservable.snapshot()) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Delegates get onDestroy before the activity's own super.onDestroy runs.
     */
    @Override protected void onDestroy() {
        for (ActivityDelegate delegate : activityObservable.snapshot()) {
            delegate.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Delegates add their items first; the method then returns whatever super returns.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        for (MenuDelegate delegate : menuObservable.snapshot()) {
            delegate.onCreateOptionsMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        for (MenuDelegate delegate : menuObservable.snapshot()) {
            if (delegate.onOptionsItemSelected(item)) {
                // The first delegate that handles the item consumes it; super only sees items no
                // delegate claimed.
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        for (MenuDelegate delegate : menuObservable.snapshot()) {
            delegate.onCreateContextMenu(menu);
        }
    }

    @Override public boolean onContextItemSelected(MenuItem item) {
        for (MenuDelegate delegate : menuObservable.snapshot()) {
            // The MenuDelegate context-item callback returns nothing, so every delegate sees the
            // item and super alone decides the result.
            delegate.onContextItemSelected(item);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Registration-ordered list of delegates with set-like registration.
     */
    public static class Observable<T> {
        private final List<T> mDelegates = new ArrayList<>();

        public void register(T delegate) {
            // Duplicate registrations are ignored by equals, so a delegate is called once per
            // callback; unregistering an absent delegate does nothing.
            if (!mDelegates.contains(delegate)) {
                mDelegates.add(delegate);
            }
        }

        public void unregister(T delegate) {
            mDelegates.remove(delegate);
        }

        /** A copy, so a delegate may unregister while the callbacks run. */
        List<T> snapshot() {
            return new ArrayList<>(mDelegates);
        }
    }
}
