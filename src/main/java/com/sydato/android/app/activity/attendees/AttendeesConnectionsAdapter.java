/*
 * Lists the current user's active connections who attend the current guide. For a logged-in user,
 * refresh() queues a search of all guide attendees; its listener then fetches the connection
 * users. Only connections whose legacy id appears among the attendees and whose status is "active"
 * are kept and passed to setAllItems. Each of these cases instead passes null to setAllItems: a
 * user who is not logged in, a null search or connection result, or a result from a search other
 * than mCurrentSearch.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.app.activity.attendees.connectionuser.GetConnectionUsers;
import com.sydato.android.app.activity.user_profile.PublicUserRecyclerViewAdapter;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SectionResult;
import com.sydato.android.persistence.SearchAllAsync;
import com.sydato.android.persistence.SearchAttendeesTypeAsync;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AttendeesConnectionsAdapter extends PublicUserRecyclerViewAdapter<ConnectionUser> {
    private SearchAttendeesTypeAsync mCurrentSearch; // store so we can ignore results of overlapping searches

    public AttendeesConnectionsAdapter(Context context, View.OnClickListener onClickListener) {
        super(context, onClickListener, true);
    }

    public AttendeesConnectionsAdapter(Context context, View.OnClickListener onClickListener, boolean stickyHeader) {
        super(context, onClickListener, stickyHeader);
    }

    @Override
    public void refresh() {
        searchAttendees();
    }

    @Override
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_empty_connections;
    }

    @Override
    protected int getAttendeeAdapterItemViewType() {
        // Row view type for connection rows; AttendeesAdapter uses 6 for its attendee rows.
        return 7;
    }

    @Override
    protected RecyclerView.ViewHolder getSearchResultViewHolder(ViewGroup parent) {
        return ViewHolderAttendee.create(parent);
    }


    private SearchAttendeesTypeAsync.Listener mSearchAttendeesAsyncListener = new SearchAttendeesTypeAsync.Listener<PublicUser>() {
        @Override
        public void onFinished(SectionResult<PublicUser> result, SearchAttendeesTypeAsync<PublicUser> async) {
            // A result from an older search is treated like a null result rather than ignored.
            if ((mCurrentSearch != async) || (result == null)) {
                setAllItems(null);
            }
            else {
                findConnectionsAttending(result.getItems());
            }
        }
    };

    private void searchAttendees() {
        if (SessionState.getInstance(mContext).isUserLoggedIn()) {
            // An empty query at offset 0 fetches every attendee of the guide; the stored reference
            // lets the listener tell which search a result came from.
            mCurrentSearch = new SearchAllAsync("", 0, GlobalsUtil.GUIDE, mContext);
            mCurrentSearch.setListener(mSearchAttendeesAsyncListener);
            mCurrentSearch.queue();
        }
        else {
            setAllItems(null);
        }
    }

    private List<ConnectionUser> getConnectionUsersAttending(List<PublicUser> attendees, List<ConnectionUser> connections) {
        List<ConnectionUser> connectionUsersAttending = new ArrayList<ConnectionUser>();

        // The set of attendee legacy ids makes each membership check a hash lookup instead of a
        // scan of the attendee list for every connection.
        Set connectionUserAttendingIds = new HashSet<String>();
        for (PublicUser attendee : attendees) {
            connectionUserAttendingIds.add(attendee.getIdLegacy());
        }

        for (ConnectionUser connection : connections) {
            // Keeps the connections' original order; "active".equals also handles a null status
            // without throwing.
            if (connectionUserAttendingIds.contains(connection.getIdLegacy()) && "active".equals(connection.getStatus())) {
                connectionUsersAttending.add(connection);
            }
        }

        return connectionUsersAttending;
    }

    private void findConnectionsAttending(final List<PublicUser> attendees) {
        // attendees is captured as final so onPostExecute can filter the fetched connections
        // against it.
        GetConnectionUsers getConnectionUsers = new GetConnectionUsers(mContext, false, GlobalsUtil.GUIDE_ID) {
            @Override
            protected void onPostExecute(List<ConnectionUser> connectionUsers) {
                if (null != connectionUsers) {
                    setAllItems(AttendeesConnectionsAdapter.this.getConnectionUsersAttending(attendees, connectionUsers));
                }
                else {
                    setAllItems(null);
                }
            }
        };
        getConnectionUsers.execute();
    }

}
