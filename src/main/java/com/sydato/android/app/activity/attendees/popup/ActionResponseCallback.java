/*
 * Tells a popup action's caller whether its server request succeeded or failed.
 */
package com.sydato.android.app.activity.attendees.popup;

public interface ActionResponseCallback {
    void onSuccess();

    void onError();
}
