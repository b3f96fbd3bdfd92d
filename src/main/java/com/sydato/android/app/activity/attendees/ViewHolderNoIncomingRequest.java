/*
 * Holds the row inflated from view_no_incoming_requests; as a ViewHolderPublicUser subtype it can
 * go wherever that holder type is expected.
 */
package com.sydato.android.app.activity.attendees;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;

public class ViewHolderNoIncomingRequest extends ViewHolderPublicUser {

    public ViewHolderNoIncomingRequest(View v) {
        super(v);
    }

    public static ViewHolderNoIncomingRequest create(ViewGroup parent) {
        return new ViewHolderNoIncomingRequest(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_no_incoming_requests, parent, false));
    }
}
