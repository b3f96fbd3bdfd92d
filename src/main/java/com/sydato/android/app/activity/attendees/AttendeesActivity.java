/*
 * Lists a guide's attendees and connections in two RecyclerViews. The adapters refresh on
 * ConnectionChangedEvent from EventBus and on each resume, after fetching attendance first when
 * the user is signed in; an observer on CurrentUserAttendingEvents redraws the alert banner when
 * attendance changes, and AdjustIncomingRequestsEvent sets how many incoming requests the
 * attendees adapter shows.
 */
package com.sydato.android.app.activity.attendees;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.user_profile.ConnectionChangedEvent;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

public class AttendeesActivity extends ObservableActivity {
    private AttendeesAdapter mAttendeesAdapter;
    private AttendeesConnectionsAdapter mConnectionsAdapter;

    /**
     * Ignores the set it is given and only asks the adapter to redraw the alert banner.
     */
    private final SmartObserver<HashSet> mAttendanceObserver = new SmartObserver<HashSet>() {
        @Override public void update(HashSet guideIds) {
            mAttendeesAdapter.refreshAttendeeAlertBanner();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendees);
        setTitle(R.string.ATTENDEES);
        mAttendeesAdapter = new AttendeesAdapter(this, null);
        mConnectionsAdapter = new AttendeesConnectionsAdapter(this, null);
        ((RecyclerView) findViewById(R.id.attendees)).setAdapter(mAttendeesAdapter);
        ((RecyclerView) findViewById(R.id.connections)).setAdapter(mConnectionsAdapter);
        EventBus.getDefault().register(this);
        // Both registrations are undone in onDestroy, so the bus and the singleton stop holding
        // this activity.
        CurrentUserAttendingEvents.getInstance().addObserver(mAttendanceObserver);
    }

    /** A signed-in user's attendance of the guide is fetched before the lists. */
    @Override
    protected void onResume() {
        super.onResume();
        if (SessionState.getInstance(this).isUserLoggedIn()) {
            RequestQueue.getInstance().queue(new CheckInRequest.GetAttendance(this, (int) GlobalsUtil.GUIDE_ID) {
                @Override
                protected void onPostExecute() {
                    super.onPostExecute();
                    // The handler is called directly, not posted, so only this activity refreshes,
                    // and only after the request's own completion handling has run.
                    onEventMainThread(new ConnectionChangedEvent());
                }
            });
        } else {
            // Signed out, there is no attendance to fetch, so the lists refresh at once.
            onEventMainThread(new ConnectionChangedEvent());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        CurrentUserAttendingEvents.getInstance().deleteObserver(mAttendanceObserver);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread by its onEventMainThread naming; both adapters
     * reload.
     */
    public void onEventMainThread(ConnectionChangedEvent event) {
        mAttendeesAdapter.refresh();
        mConnectionsAdapter.refresh();
    }

    /**
     * VIEW_ALL passes -1, anything else the adapter's INCOMING_REQUESTS_ADJUSTMENT_MIN.
     */
    public void onEventMainThread(AdjustIncomingRequestsEvent event) {
        mAttendeesAdapter.setNumIncomingRequestsToShow(
                event.action == AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_ALL
                        ? -1 : AttendeesAdapter.INCOMING_REQUESTS_ADJUSTMENT_MIN);
    }
}
