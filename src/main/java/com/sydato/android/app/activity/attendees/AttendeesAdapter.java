/*
 * Builds the attendee list for the current guide. refresh() queues a search for every attendee
 * and, for a logged-in user, fetches connection users so that a connected attendee's row carries
 * the ConnectionUser instead of the plain PublicUser. mItemListAll may start with an alert banner
 * row (view type 0). Then come inbound connection requests (type 2), whose span is held in
 * mFirstIncomingRequestIndex and mLastIncomingRequestIndex, a toggle row (type 3 when collapsed, 4
 * when expanded), an optional type 1 row, and finally attendees (type 6).
 * refreshAttendeeAlertBanner and refreshIncomingRequests edit these lists in place and keep the
 * two indices in step with the banner row. Sticky EventBus events report alphabet indexer
 * visibility and row insertion.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.app.activity.attendees.connectionuser.GetConnectionUsers;
import com.sydato.android.app.activity.user_profile.PublicUserRecyclerViewAdapter;
import com.sydato.android.messaging.event.AlphabetIndexerVisibilityEvent;
import com.sydato.android.messaging.event.RecyclerViewItemAdded;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SectionResult;
import com.sydato.android.persistence.SearchAllAsync;
import com.sydato.android.persistence.SearchAttendeesTypeAsync;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendeesAdapter extends PublicUserRecyclerViewAdapter<PublicUser> {
    /**
     * Number of request rows kept when the section is collapsed; a toggle row is added only when
     * there are more inbound requests than this.
     */
    public static int INCOMING_REQUESTS_ADJUSTMENT_MIN = 2;

    protected SearchAttendeesTypeAsync mCurrentSearch; // store so we can ignore results of overlapping searches
    protected AttendeeAdapterItem mFirstItem;
    protected Map<String, ConnectionUser> mConnectionUserMap = new HashMap<String, ConnectionUser>();

    protected ArrayList<AttendeeAdapterItem> mIncomingRequests = new ArrayList<AttendeeAdapterItem>();
    /**
     * -1 means no limit in setAttendeeAndConnectionItems; every refresh() resets this to the
     * minimum.
     */
    protected int mNumIncomingRequestsToShow = INCOMING_REQUESTS_ADJUSTMENT_MIN;
    protected int mFirstIncomingRequestIndex = 0;
    protected int mLastIncomingRequestIndex = 0;

    protected boolean mBannerIsVisible = false;

    public AttendeesAdapter(Context context, View.OnClickListener onClickListener) {
        super(context, onClickListener, true);
    }

    public AttendeesAdapter(Context context, View.OnClickListener onClickListener, boolean stickyHeader) {
        super(context, onClickListener, stickyHeader);
    }

    public void refreshAttendeeAlertBanner() {
        if (AttendeeAlertBannerView.shouldShowAlertBanner(mContext)) {
            // Adds the banner only when row 0 is not already a banner; a null row 0 also prevents
            // the insert.
            if (mItemListAll.isEmpty() || (mItemListAll.get(0) != null && mItemListAll.get(0).getViewType() != 0)) {
                mBannerIsVisible = true;

                // Hide the alphabet indexer
                EventBus.getDefault().postSticky(new AlphabetIndexerVisibilityEvent(false));

                // We add the alert banner
                addItem(null, 0, 0);
                EventBus.getDefault().postSticky(new RecyclerViewItemAdded(0));

                // Inserting at row 0 shifts the request block down by one, e.g. rows 0..1 become
                // 1..2. Only a block that starts at 0 is shifted.
                if (mFirstIncomingRequestIndex == 0) {
                    mFirstIncomingRequestIndex = 1;
                    mLastIncomingRequestIndex++;
                }
            }
        } else if (!mItemListAll.isEmpty() && mItemListAll.get(0) != null && mItemListAll.get(0).getViewType() == 0) {
            // We remove the alert banner if it exists
            if (mIncomingRequests.isEmpty() && SessionState.getInstance(mContext).isUserLoggedIn() && CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID)) {
                changeItem(null, 1, 0);
            } else {
                removeItem(0);
                // Reverses the shift made when the banner was added.
                if (mFirstIncomingRequestIndex == 1) {
                    mFirstIncomingRequestIndex = 0;
                    mLastIncomingRequestIndex--;
                }
            }
            mBannerIsVisible = false;

            // Show the alphabet indexer
            EventBus.getDefault().postSticky(new AlphabetIndexerVisibilityEvent(true));
        }
    }

    /**
     * The stored limit is read on the next setAttendeeAndConnectionItems; refreshIncomingRequests
     * toggles based on the current span of indices, not on this value.
     */
    public void setNumIncomingRequestsToShow(int numIncomingRequestsToShow) {
        mNumIncomingRequestsToShow = numIncomingRequestsToShow;
        refreshIncomingRequests();
    }

    public boolean isBannerVisible() {
        return mBannerIsVisible;
    }

    @Override
    public void refresh() {
        mNumIncomingRequestsToShow = INCOMING_REQUESTS_ADJUSTMENT_MIN;
        // A banner at row 0 survives the clear so it is not inserted twice;
        // refreshAttendeeAlertBanner then keeps it or removes it.
        if (!mItemListAll.isEmpty() && mItemListAll.get(0).getViewType() == 0) {
            mFirstItem = mItemListAll.get(0);
            mItemListAll.clear();
            mItemListAll.add(mFirstItem);
        }
        else {
            mItemListAll.clear();
        }
        mConnectionUserMap.clear();
        refreshAttendeeAlertBanner();

        if (GlobalsUtil.GUIDE != null) {
            // An empty query at offset 0 searches every attendee of the guide; the reference is
            // stored so the listener can drop results from an older search.
            mCurrentSearch = new SearchAllAsync("", 0, GlobalsUtil.GUIDE, mContext);
            mCurrentSearch.setListener(searchAttendeesAsyncListener);
            mCurrentSearch.queue();
        }
        else {
            // With no guide loaded, no search is queued and setAllItems receives null.
            setAllItems(null);
        }
    }

    @Override
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_empty_attendees;
    }

    @Override
    protected int getAttendeeAdapterItemViewType() {
        return 6;
    }

    @Override
    protected RecyclerView.ViewHolder getSearchResultViewHolder(ViewGroup parent) {
        return ViewHolderAttendee.create(parent);
    }

    @Override
    protected boolean shouldShowEmptyView() {
        //noinspection ConstantConditions
        return (mItemList == null)
                || (mItemList.isEmpty())
                || ((mItemList.size() == 1)
                && (mItemList.get(0) != null)
                && (mItemList.get(0).getViewType() == 0));

    }

    @Override
    protected EmptyViewHolder createEmptyView(ViewGroup parent) {
        return createEmptyView(parent, true);
    }

    @Override
    protected boolean shouldShowRowKeyline(int position) {
        // Drops the keyline under a request row when the toggle row (type 3 or 4) comes right
        // after it.
        if ((getItemViewType(position) == 2)
                && ((getItemViewType(position + 1) == 4) || (getItemViewType(position + 1) == 3))) {
            return false;
        }
        return super.shouldShowRowKeyline(position);
    }

    protected SearchAttendeesTypeAsync.Listener searchAttendeesAsyncListener = new SearchAttendeesTypeAsync.Listener<PublicUser>() {
        @Override
        public void onFinished(SectionResult<PublicUser> result, SearchAttendeesTypeAsync<PublicUser> async) {
            // Results of a superseded search are ignored; a null result clears the list.
            if (mCurrentSearch != async) {
                return;
            } else if (result == null) {
                setAllItems(null);
            }
            else {
                onSearchAttendeesFinished(result.getItems());
            }
        }
    };

    protected void onSearchAttendeesFinished(final List<PublicUser> attendees) {
        // Connection users are fetched only for a logged-in user; otherwise the attendees are set
        // directly, with no request or connection rows.
        if (SessionState.getInstance(mContext).isUserLoggedIn()) {
            GetConnectionUsers getConnectionUsers = new GetConnectionUsers(mContext, true, GlobalsUtil.GUIDE_ID) {
                @Override
                protected void onPostExecute(List<ConnectionUser> connectionUsers) {
                    // A null connection list leaves the adapter unchanged.
                    if (null != connectionUsers) {
                        setAttendeeAndConnectionItems(attendees, connectionUsers);
                    }
                };
            };
            getConnectionUsers.execute();
        }
        else {
            setAllItems(attendees);
        }
    }

    protected void refreshIncomingRequests() {
        if (!mIncomingRequests.isEmpty() && !mItemListAll.isEmpty()) {
            // A span of more than MIN rows collapses the section; anything else expands it to
            // every request in mIncomingRequests.
            if (mLastIncomingRequestIndex - mFirstIncomingRequestIndex >= INCOMING_REQUESTS_ADJUSTMENT_MIN) {
                // Remove incoming requests
                for (int i = mLastIncomingRequestIndex; i >= mFirstIncomingRequestIndex + INCOMING_REQUESTS_ADJUSTMENT_MIN; i--) {
                    mItemListAll.remove(i);
                    if (mItemList != null) {
                        mItemList.remove(i);
                    }
                    notifyItemRemoved(i);
                }

                mLastIncomingRequestIndex = mFirstIncomingRequestIndex + INCOMING_REQUESTS_ADJUSTMENT_MIN - 1;

                mItemList.remove(mLastIncomingRequestIndex + 1);
                mItemList.add(mLastIncomingRequestIndex + 1, new AttendeeAdapterItem(null, 3));

                // The new last request row (its keyline) and the toggle row after it.
                notifyItemRangeChanged(mLastIncomingRequestIndex, 2);
            } else {
                // Add incoming requests back
                for (int i = (INCOMING_REQUESTS_ADJUSTMENT_MIN); i < (mIncomingRequests.size()); i++) {
                    mItemListAll.add(mLastIncomingRequestIndex + i - 1, mIncomingRequests.get(i));
                    if (mItemList != null) {
                        mItemList.add(mLastIncomingRequestIndex + i - 1, mIncomingRequests.get(i));
                    }
                    notifyItemInserted(mLastIncomingRequestIndex + i - 1);

                    if (i == INCOMING_REQUESTS_ADJUSTMENT_MIN) {
                        // Rebinds the row that was last before the insert, because it is now
                        // followed by a request instead of the toggle and its keyline changes.
                        notifyItemChanged(mLastIncomingRequestIndex + i - 1 - 1);
                    }
                }

                mLastIncomingRequestIndex = mFirstIncomingRequestIndex + mIncomingRequests.size() - 1;

                mItemList.remove(mLastIncomingRequestIndex + 1);
                mItemList.add(mLastIncomingRequestIndex + 1, new AttendeeAdapterItem(null, 4));

                notifyItemChanged(mLastIncomingRequestIndex + 1);
            }
        }
    }

    protected void setAttendeeAndConnectionItems(List<PublicUser> attendees, List<ConnectionUser> connectionUsers) {
        setAttendeeAndConnectionItems(attendees, connectionUsers, true);
    }

    /**
     * Appends request rows and attendee rows after any banner that refresh() kept, then copies the
     * whole list into mItemList.
     */
    protected void setAttendeeAndConnectionItems(List<PublicUser> attendees, List<ConnectionUser> connectionUsers, boolean showIncomingRequests) {
        int numIncomingRequestsAdded = 0;

        mIncomingRequests.clear();
        for (ConnectionUser connection : connectionUsers) {
            // Every connection goes into the map used to match attendees; only inbound ones also
            // become request rows.
            if (showIncomingRequests && connection.getStatus().equals("inbound")) {
                mIncomingRequests.add(new AttendeeAdapterItem(connection, 2));
            }
            mConnectionUserMap.put(connection.getIdLegacy(), connection);
        }

        if (showIncomingRequests) {
            mFirstIncomingRequestIndex = 0;
            if (mBannerIsVisible) {
                mFirstIncomingRequestIndex++;
            }
            for (AttendeeAdapterItem req: mIncomingRequests) {
                // Stops after mNumIncomingRequestsToShow rows unless it is -1. E.g. with five
                // inbound requests, a limit of 2 and the banner shown, rows 1 and 2 are added, so
                // last = 1 + 2 - 1 = 2.
                if ((numIncomingRequestsAdded >= mNumIncomingRequestsToShow) && (mNumIncomingRequestsToShow != -1)) {
                    break;
                }

                mItemListAll.add(req);
                numIncomingRequestsAdded++;
            }

            mLastIncomingRequestIndex = mFirstIncomingRequestIndex + numIncomingRequestsAdded - 1;
            // The toggle row appears only with more than MIN requests: type 3 for a positive
            // limit, type 4 for 0 or -1.
            if (mIncomingRequests.size() > INCOMING_REQUESTS_ADJUSTMENT_MIN) {
                if (mNumIncomingRequestsToShow > 0) {
                    mItemListAll.add(new AttendeeAdapterItem(null, 3));
                } else {
                    mItemListAll.add(new AttendeeAdapterItem(null, 4));
                }
            }

            // When no banner and no requests were added, a logged-in user attending the guide gets
            // a type 1 row at the top.
            if (mItemListAll.isEmpty() && SessionState.getInstance(mContext).isUserLoggedIn() && CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID)) {
                mItemListAll.add(new AttendeeAdapterItem(null, 1));
            }
        }

        for (PublicUser attendee : attendees) {
            // Matches on the legacy id when present, else on the id, and skips attendees that have
            // neither. A matched attendee's row holds the ConnectionUser from the map.
            String id = !TextUtils.isEmpty(attendee.getIdLegacy()) ? attendee.getIdLegacy() : attendee.getId();
            if (!TextUtils.isEmpty(id)) {
                if (mConnectionUserMap.containsKey(id)) {
                    mItemListAll.add(new AttendeeAdapterItem(mConnectionUserMap.get(id), 6));
                } else {
                    mItemListAll.add(new AttendeeAdapterItem(attendee, 6));
                }
            }
        }

        // mItemList is rebuilt as a new copy of the full list before onFinishedSettingAllItems
        // runs.
        mItemList = new ArrayList<AttendeeAdapterItem>(mItemListAll);
        onFinishedSettingAllItems();
    }
}
