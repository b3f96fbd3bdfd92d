/*
 * Shows a guide's message inbox: a MessageGrid bound to the content view is built from the id
 * extra, the guide from extras and a database session, and All and Unread buttons switch its
 * filter.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.GuideActivity;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.ui.view.MessageGrid;

import de.greenrobot.event.EventBus;

public class InboxActivity extends GuideActivity {
    private MessageGrid mMessageGrid;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        // The long id extra defaults to 0 when absent and is narrowed to int.
        mMessageGrid = new MessageGrid((int) getIntent().getLongExtra("id", 0), getGuideFromExtras(),
                new GuidebookDatabase(this).newAppSession(), findViewById(android.R.id.content));
        // Registered with EventBus so it can receive posted events; onDestroy unregisters it to
        // match.
        EventBus.getDefault().register(mMessageGrid);
        View.OnClickListener filter = new View.OnClickListener() {
            @Override public void onClick(View view) {
                // One listener serves both buttons: the unread button filters to unread, any other
                // view shows all.
                if (view.getId() == R.id.unread) {
                    mMessageGrid.setUnread();
                } else {
                    mMessageGrid.setAll();
                }
            }
        };
        findViewById(R.id.all).setOnClickListener(filter);
        findViewById(R.id.unread).setOnClickListener(filter);
        mMessageGrid.update();
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(mMessageGrid);
        super.onDestroy();
    }
}
