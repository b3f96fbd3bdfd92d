package com.sydato.android.app.activity.attendees.popup;

/**
 * Told on the main thread whether an action succeeded.
 */
public interface ActionResponseCallback {
    void onSuccess();

    void onError();
}
