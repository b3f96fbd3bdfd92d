/*
 * Shows one stored message, loaded by its id extra, with title, send time and text, and marks it
 * read on first view.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.GuideActivity;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.persistence.GuidebookDatabase;

import de.greenrobot.event.EventBus;

public class MessageActivity extends GuideActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_message_item);
        MessageDao dao = new GuidebookDatabase(this).newAppSession().getMessageDao();
        Message message = dao.load(getIntent().getLongExtra("id", 0));
        ((TextView) findViewById(R.id.title)).setText(message.getTitle());
        ((TextView) findViewById(R.id.timestamp)).setText(DateUtils.formatDateTime(this, message.getSent(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        ((TextView) findViewById(R.id.text)).setText(message.getText());
        // Only an unread message causes a write: it is saved as read and a sticky MessagesUpdated
        // is posted, so subscribers that register later still receive the latest one.
        if (!message.getRead()) {
            message.setRead(true);
            dao.update(message);
            EventBus.getDefault().postSticky(new MessagesUpdated());
        }
    }
}
