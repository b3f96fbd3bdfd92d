/*
 * Refreshes the local copy of one inbox. execute fetches the inbox's messages from the backend as
 * JSON and replaces that inbox's stored rows with them, carrying each message's read flag over by
 * id. onPostExecute then posts the refresh event.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuidebookDatabase;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

/** Stores one inbox's messages, keeping which were read; posts MessagesUpdated also on a failure. */
public class UpdateMessages extends Task<Void> {
    private final String mProductIdentifier;
    private final int mInboxId;
    private final Context mContext;

    private UpdateMessages(String productIdentifier, int inboxId, Context context) {
        mProductIdentifier = productIdentifier;
        mInboxId = inboxId;
        // The application context is kept so the background task does not hold a short-lived
        // activity.
        mContext = context.getApplicationContext();
    }

    public static UpdateMessages fromProductIdentifier(String productIdentifier, int inboxId, Context context) {
        return new UpdateMessages(productIdentifier, inboxId, context);
    }

    @Override protected Void execute() {
        Message[] messages;
        try {
            messages = new Gson().fromJson(RequestQueue.send(mContext, null, "GET",
                    "/ua/v1/inbox/" + mInboxId + "/?guide=" + Uri.encode(mProductIdentifier), null), Message[].class);
        } catch (IOException e) {
            // On a network error the stored messages are left as they were.
            return null;
        }
        MessageDao dao = new GuidebookDatabase(mContext).newAppSession().getMessageDao();
        List<Message> stored = dao.queryBuilder().where(MessageDao.Properties.InboxId.eq(mInboxId)).list();
        // These are the ids already read. A refreshed message keeps its read flag only if its id
        // matches: stored 5 read plus fetched 5 and 6 gives 5 read and 6 unread.
        Set<Long> read = new HashSet<>();
        for (Message message : stored) {
            if (message.getRead()) {
                read.add(message.getId());
            }
        }
        for (Message message : messages) {
            message.setInboxId(mInboxId);
            message.setRead(read.contains(message.getId()));
        }
        // The stored rows are deleted first so messages the server no longer returns disappear.
        // The fetched ones are then inserted, replacing any row with the same key.
        dao.deleteInTx(stored);
        dao.insertOrReplaceInTx(messages);
        dao.getDatabase().close();
        return null;
    }

    @Override protected void onPostExecute() {
        // The event is sticky, so a subscriber that registers after the task ends still receives
        // it.
        EventBus.getDefault().postSticky(new MessagesUpdated());
    }
}
