/*
 * Drives a message grid for one inbox of a guide. update shows a spinner and queues a message
 * fetch for the guide's product. When a MessagesUpdated event reaches onEventMainThread, the
 * adapter reloads, the grid is shown and the empty view is recalculated. setUnread and setAll
 * switch the adapter's filter, and tapping a row opens that message. The class never registers
 * itself with an event bus, so its owner must do so to get updates.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sydato.android.DaoSession;
import com.sydato.android.R;
import com.sydato.android.app.activity.MessageActivity;
import com.sydato.android.controller.UpdateMessages;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.model.GuideParams;
import com.sydato.android.ui.adapter.MessageAdapter;
import com.sydato.android.util.Guide;

public class MessageGrid {
    private final Guide guide;
    private final DaoSession session;
    private final MessageAdapter messageAdapter;
    private final LinearLayout emptyView;
    private final ProgressBar progressBar;
    private final GridView messageGrid;
    private final Context context;
    private final int inboxId;

    /**
     * The message id comes from the row view's tag, not from the position or id arguments, so
     * every row view must carry a MessageAdapter.Row tag.
     */
    private final AdapterView.OnItemClickListener messageClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            long messageId = ((MessageAdapter.Row)view.getTag()).getMessageId();
            openMessage(messageId);
        }
    };

    public MessageGrid(int inboxId, Guide guide, DaoSession session, View layout) {
        this.guide = guide;
        this.inboxId = inboxId;
        this.context = layout.getContext();
        this.session = session;
        this.messageGrid = (GridView) layout.findViewById(R.id.message_grid);
        this.emptyView = (LinearLayout) layout.findViewById(R.id.empty);
        this.progressBar = (ProgressBar) layout.findViewById(R.id.progress);
        // The adapter reads messages for this inbox from the session's message DAO.
        this.messageAdapter = new MessageAdapter(inboxId, session.getMessageDao(), context);
        this.messageGrid.setAdapter(this.messageAdapter);
        this.messageGrid.setOnItemClickListener(messageClickListener);
    }

    public void onEventMainThread(MessagesUpdated event) {
        messageAdapter.refresh();
        showMessages();
        // Must follow showMessages: refreshEmptyView checks that the grid is visible, so called
        // earlier it would keep the empty view hidden.
        this.refreshEmptyView();
    }

    public void update() {
        // Grid and empty view stay hidden until the update event arrives.
        showLoading();
        UpdateMessages.fromProductIdentifier(guide.getProductIdentifier(), inboxId, context).queue();
    }

    public void setUnread() {
        messageAdapter.setUnread();
        // While loading, the grid is hidden, so the empty view stays hidden even if the filter
        // leaves no rows.
        refreshEmptyView();
    }

    public void setAll() {
        messageAdapter.setAll();
        refreshEmptyView();
    }

    private void showLoading() {
        messageGrid.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showMessages() {
        messageGrid.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void refreshEmptyView() {
        // The empty state shows only when the grid is visible and the adapter has no rows, never
        // during loading.
        boolean isGridEmpty = messageGrid.getVisibility() == View.VISIBLE && messageAdapter.isEmpty();
        emptyView.setVisibility(isGridEmpty ? View.VISIBLE : View.GONE);
    }

    private void openMessage(long messageId) {
        Intent intent = new Intent(context, MessageActivity.class);
        // Passes the message id under "id", and the guide id as extras, to MessageActivity.
        intent.putExtra("id", messageId);
        new GuideParams(guide.getGuideId()).setAsExtras(intent);
        context.startActivity(intent);
    }
}
