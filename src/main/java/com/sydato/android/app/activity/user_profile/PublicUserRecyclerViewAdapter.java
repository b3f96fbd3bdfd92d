/*
 * Base RecyclerView adapter that shows public users and fixed-type rows, plus one empty-state row
 * when the visible list is empty. Rows live in two lists: mItemListAll holds every row and
 * mItemList is what is shown; the add, change and remove helpers edit both at the same index and
 * notify, while setAllItems rebuilds both and notifies once. Subclasses supply the user rows' view
 * type, the empty layout, a view holder for other types, and refresh.
 */
package com.sydato.android.app.activity.user_profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.attendees.AdjustIncomingRequestsEvent;
import com.sydato.android.app.activity.attendees.ViewHolderAdjustIncomingRequest;
import com.sydato.android.app.activity.attendees.ViewHolderAttendeeAlertBanner;
import com.sydato.android.app.activity.attendees.ViewHolderNoIncomingRequest;
import com.sydato.android.app.activity.attendees.ViewHolderPublicUser;
import com.sydato.android.model.PublicUser;

import java.util.ArrayList;
import java.util.List;

/** Row types: 0 alert banner, 1 "no incoming requests", 2 incoming request, 3 "View all", 4 "View less". */
public abstract class PublicUserRecyclerViewAdapter<T extends PublicUser> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not one of the row types, so the trailing empty row cannot collide with a real row.
     */
    private static final int EMPTY_VIEW_TYPE = -1;

    protected Context mContext;
    /**
     * Both lists must stay aligned by position, because the add, change and remove helpers use the
     * same index in each.
     */
    protected List<AttendeeAdapterItem> mItemListAll = new ArrayList<>();
    protected List<AttendeeAdapterItem> mItemList = new ArrayList<>();
    private final View.OnClickListener mOnClickListener;

    public PublicUserRecyclerViewAdapter(Context context, View.OnClickListener onClickListener, boolean stickyHeader) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    public abstract void refresh();

    protected abstract int getEmptyViewLayoutResource();

    protected abstract int getAttendeeAdapterItemViewType();

    protected abstract RecyclerView.ViewHolder getSearchResultViewHolder(ViewGroup parent);

    protected boolean shouldShowEmptyView() {
        return mItemList.isEmpty();
    }

    protected EmptyViewHolder createEmptyView(ViewGroup parent) {
        return createEmptyView(parent, false);
    }

    /** The empty view; with matchParent it takes the list's height. */
    protected EmptyViewHolder createEmptyView(ViewGroup parent, boolean matchParent) {
        // Inflating against the parent without attaching gives the view layout params from that
        // parent, which is why the height can be set directly below.
        View view = LayoutInflater.from(parent.getContext()).inflate(getEmptyViewLayoutResource(), parent, false);
        if (matchParent) {
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new EmptyViewHolder(view);
    }

    protected boolean shouldShowRowKeyline(int position) {
        return true;
    }

    /**
     * The row goes into mItemListAll first and the same object is then inserted into mItemList, so
     * both lists share one item.
     */
    protected void addItem(T item, int viewType, int position) {
        mItemListAll.add(position, new AttendeeAdapterItem(item, viewType));
        mItemList.add(position, mItemListAll.get(position));
        notifyItemInserted(position);
    }

    protected void changeItem(T item, int viewType, int position) {
        mItemListAll.set(position, new AttendeeAdapterItem(item, viewType));
        mItemList.set(position, mItemListAll.get(position));
        notifyItemChanged(position);
    }

    protected void removeItem(int position) {
        mItemListAll.remove(position);
        mItemList.remove(position);
        notifyItemRemoved(position);
    }

    /** Lists the users (none for null) after a banner at row 0, which stays. */
    public void setAllItems(List<T> items) {
        // A banner is recognised only by view type 0 at position 0; the subList clear then drops
        // every row after it, or the whole list when there is none.
        boolean banner = !mItemListAll.isEmpty() && mItemListAll.get(0).getViewType() == 0;
        mItemListAll.subList(banner ? 1 : 0, mItemListAll.size()).clear();
        if (items != null) {
            for (T item : items) {
                mItemListAll.add(new AttendeeAdapterItem(item, getAttendeeAdapterItemViewType()));
            }
        }
        // A fresh copy, so later edits to one list do not change the other's length; with a banner
        // and no users, mItemList still holds the banner and by default no empty row appears.
        mItemList = new ArrayList<>(mItemListAll);
        onFinishedSettingAllItems();
    }

    protected void onFinishedSettingAllItems() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the empty row: no rows at all gives a count of 1, while three rows
        // give 3.
        return mItemList.size() + (shouldShowEmptyView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mItemList.size() ? mItemList.get(position).getViewType() : EMPTY_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed here, such as a subclass's own row type, falls through to
        // getSearchResultViewHolder.
        switch (viewType) {
            case EMPTY_VIEW_TYPE:
                return createEmptyView(parent);
            case 0:
                return ViewHolderAttendeeAlertBanner.create(parent);
            case 1:
                return ViewHolderNoIncomingRequest.create(parent);
            case 2:
                return ViewHolderPublicUser.create(parent);
            case 3:
            case 4:
                return ViewHolderAdjustIncomingRequest.create(parent);
            default:
                return getSearchResultViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Types 0, 1 and the empty row get no binding; 3 and 4 choose the view action, and rows of
        // type 2 or of the subclass's user type are bound to their user and the click listener.
        if (viewType == 3 || viewType == 4) {
            ViewHolderAdjustIncomingRequest.configure(holder, viewType == 3
                    ? AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_ALL
                    : AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_LESS);
        } else if (viewType == 2 || viewType == getAttendeeAdapterItemViewType()) {
            ViewHolderPublicUser.configure(holder, null, mOnClickListener,
                    mItemList.get(position).getItem(), shouldShowRowKeyline(position));
        }
    }

    public static class AttendeeAdapterItem {
        private final PublicUser mItem;
        private final int mViewType;

        public AttendeeAdapterItem(PublicUser item, int viewType) {
            mItem = item;
            mViewType = viewType;
        }

        public PublicUser getItem() {
            return mItem;
        }

        public int getViewType() {
            return mViewType;
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
