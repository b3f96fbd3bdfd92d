/*
 * Holds a banner row inflated from view_attendee_alert_banner; it has no configure step, so the
 * row shows whatever the layout itself contains.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;

public class ViewHolderAttendeeAlertBanner extends RecyclerView.ViewHolder {

    public ViewHolderAttendeeAlertBanner(View v) {
        super(v);
    }

    /**
     * The parent supplies layout params only; the RecyclerView attaches the view itself.
     */
    public static ViewHolderAttendeeAlertBanner create(ViewGroup parent) {
        return new ViewHolderAttendeeAlertBanner(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_attendee_alert_banner, parent, false));

    }
}
