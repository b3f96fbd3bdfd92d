package com.sydato.android.app.activity;

import static com.sydato.android.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sydato.android.Message;
import com.sydato.android.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.server.StubServer;
import com.sydato.android.testutil.TestBackend;
import com.sydato.android.testutil.TestGuides;
import com.sydato.android.util.GlobalsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private InboxActivity activity;

    @Before public void setUp() throws Exception {
        server = TestBackend.start(app);
        TestGuides.install(app, 7, "c1", "C");
        GlobalsUtil.GUIDE_ID = 7;
    }

    @After public void tearDown() {
        server.stop();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private GridView openInbox() throws Exception {
        UriLauncher.launch("sydato://guide/7/inbox?id=1", app);
        activity = Robolectric.buildActivity(InboxActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> view(R.id.progress).getVisibility() == View.GONE);
        return (GridView) view(R.id.message_grid);
    }

    @Test public void grid_unreadFilter_openingAMessageMarksItRead() throws Exception {
        Message read = new Message();
        read.setId(server.messages.add("c1", 1, "Welcome", "Hello", 1000));
        read.setInboxId(1);
        read.setRead(true);
        new GuidebookDatabase(app).newAppSession().getMessageDao().insert(read);
        server.messages.add("c1", 1, "Keynote moved", "Hall A", 2000);

        GridView grid = openInbox();
        assertEquals(2, grid.getAdapter().getCount());
        view(R.id.unread).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Hall A", ((TextView) message.findViewById(R.id.text)).getText().toString());
        assertEquals(0, grid.getAdapter().getCount());
        view(R.id.all).performClick();
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test public void emptyInbox_showsTheEmptyView() throws Exception {
        openInbox();
        assertEquals(View.VISIBLE, view(R.id.empty).getVisibility());
    }
}
