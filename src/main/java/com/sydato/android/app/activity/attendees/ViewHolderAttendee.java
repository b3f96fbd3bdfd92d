/*
 * Holds an attendee row that has action controls, inflated from view_attendee_item_with_actions
 * and bound through the inherited ViewHolderPublicUser.configure.
 */
package com.sydato.android.app.activity.attendees;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;

public class ViewHolderAttendee extends ViewHolderPublicUser {

    public ViewHolderAttendee(View v) {
        super(v);
    }

    /**
     * Inflated against the parent for layout params but not attached, leaving attachment to the
     * RecyclerView.
     */
    public static ViewHolderAttendee create(ViewGroup parent) {
        return new ViewHolderAttendee(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_attendee_item_with_actions, parent, false));
    }
}
