/*
 * Holds a single user row: create inflates view_attendee_item, and configure binds a user,
 * optional click and action listeners, and the divider visibility onto any holder whose root is an
 * AttendeeItemView.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.model.PublicUser;

public class ViewHolderPublicUser extends RecyclerView.ViewHolder {

    public ViewHolderPublicUser(View v) {
        super(v);
    }

    public static ViewHolderPublicUser create(ViewGroup parent) {
        return new ViewHolderPublicUser(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_attendee_item, parent, false));
    }

    /**
     * The root view must be an AttendeeItemView, since setItem casts it on every call. A null
     * listener leaves any listener set earlier on a reused holder unchanged, and the divider is
     * toggled only when the layout has one.
     */
    public static void configure(RecyclerView.ViewHolder holder,
                                 AttendeeItemView.ItemActionListener listener,
                                 View.OnClickListener onClickListener, PublicUser user,
                                 boolean showDivider) {
        if (onClickListener != null) {
            holder.itemView.setOnClickListener(onClickListener);
        }
        if (listener != null) {
            ((AttendeeItemView)holder.itemView).setItemActionListener(listener);
        }

        ((AttendeeItemView)holder.itemView).setItem(user);
        View divider = holder.itemView.findViewById(R.id.divider);
        if(divider != null) {
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }
    }
}
