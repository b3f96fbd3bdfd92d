/*
 * Lists one inbox's messages from the greenDAO MessageDao. refresh runs the query, replaces the
 * whole list and notifies the view, while setUnread and setAll switch the filter and then refresh.
 * The list stays empty until one of those three methods is called.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/** One inbox's messages, newest first, all or unread only; each cell's tag is a {@link Row}. */
public class MessageAdapter extends BaseAdapter {
    private final int mInboxId;
    private final MessageDao mMessageDao;
    private final Context mContext;
    private List<Message> mMessages = new ArrayList<>();
    private boolean mUnreadOnly;

    public MessageAdapter(int inboxId, MessageDao messageDao, Context context) {
        mInboxId = inboxId;
        mMessageDao = messageDao;
        mContext = context;
    }

    public void refresh() {
        QueryBuilder<Message> query = mMessageDao.queryBuilder().where(MessageDao.Properties.InboxId.eq(mInboxId));
        if (mUnreadOnly) {
            // Adds a second condition, so only the unread messages of this inbox remain.
            query.where(MessageDao.Properties.Read.eq(false));
        }
        mMessages = query.orderDesc(MessageDao.Properties.Sent).list();
        notifyDataSetChanged();
    }

    public void setUnread() {
        mUnreadOnly = true;
        refresh();
    }

    public void setAll() {
        mUnreadOnly = false;
        refresh();
    }

    @Override public int getCount() {
        return mMessages.size();
    }

    @Override public Message getItem(int position) {
        return mMessages.get(position);
    }

    /**
     * Uses the message's database id, so ids stay stable across refreshes.
     */
    @Override public long getItemId(int position) {
        return mMessages.get(position).getId();
    }

    @Override public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; every field below is set again, so no text or colour
        // stays from the message it showed before.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_message_item, parent, false);
        }
        // The timestamp is shown relative to now, for example five minutes ago, with getSent read
        // as epoch milliseconds.
        Message message = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(message.getTitle());
        ((TextView) view.findViewById(R.id.text)).setText(message.getText());
        ((TextView) view.findViewById(R.id.timestamp)).setText(DateUtils.getRelativeTimeSpanString(message.getSent()));
        view.setBackgroundResource(message.getRead() ? R.color.message_read_bgd : R.color.message_unread_bgd);
        // A new Row replaces the tag on each bind, so a click handler that reads the tag gets the
        // message id for this position.
        view.setTag(new Row(message.getId()));
        return view;
    }

    public static class Row {
        private final long mMessageId;

        Row(long messageId) {
            mMessageId = messageId;
        }

        public long getMessageId() {
            return mMessageId;
        }
    }
}
