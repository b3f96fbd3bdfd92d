/*
 * Event selecting all or fewer incoming requests; AttendeesActivity turns VIEW_ALL into -1 and
 * VIEW_LESS into the adapter's minimum.
 */
package com.sydato.android.app.activity.attendees;

public class AdjustIncomingRequestsEvent {
    public enum IncomingRequestViewAction {
        VIEW_ALL, VIEW_LESS
    }

    public final IncomingRequestViewAction action;

    public AdjustIncomingRequestsEvent(IncomingRequestViewAction action) {
        this.action = action;
    }
}
