/*
 * Holds the list row that switches how many incoming requests are shown. create inflates the row,
 * and configure labels its button VIEW_LESS or VIEW_ALL to match the given action and, on click,
 * posts a sticky AdjustIncomingRequestsEvent carrying that same action.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;

import de.greenrobot.event.EventBus;

public class ViewHolderAdjustIncomingRequest extends RecyclerView.ViewHolder {

    public ViewHolderAdjustIncomingRequest(View v) {
        super(v);
    }

    public static ViewHolderAdjustIncomingRequest create(ViewGroup parent) {
        return new ViewHolderAdjustIncomingRequest(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_adjust_incoming_requests, parent, false));
    }

    /**
     * Takes any holder whose view contains a TextView with id adjustIncomingRequestsButton; the
     * button's label always names the action its click posts.
     */
    public static void configure(final RecyclerView.ViewHolder holder,
                                 final AdjustIncomingRequestsEvent.IncomingRequestViewAction viewAction) {
        TextView adjustButton = (TextView) holder.itemView.findViewById(
                R.id.adjustIncomingRequestsButton);
        String buttonString = adjustButton.getContext().getResources().getString(
                viewAction == AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_LESS ? R.string.VIEW_LESS :
                        R.string.VIEW_ALL);
        adjustButton.setText(buttonString);
        adjustButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Sticky posting keeps the last requested action available to subscribers that
                // register after the click.
                EventBus.getDefault().postSticky(new AdjustIncomingRequestsEvent(viewAction));
            }
        });
    }
}
