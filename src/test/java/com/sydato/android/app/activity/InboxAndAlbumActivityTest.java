package com.sydato.android.app.activity;

import static com.sydato.android.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.Message;
import com.sydato.android.R;
import com.sydato.android.app.activity.photos.AlbumActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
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

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InboxAndAlbumActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Activity activity;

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
        // The intent is taken from the application's shadow because the launch went through the
        // application context, not an activity.
        activity = Robolectric.buildActivity(InboxActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The grid is read only once the progress view is gone, i.e. after loading has finished.
        await(() -> view(R.id.progress).getVisibility() == View.GONE);
        return (GridView) view(R.id.message_grid);
    }

    @Test public void grid_unreadFilter_openingAMessageMarksItRead() throws Exception {
        Message read = new Message();
        // The server's id is reused for the local copy so the app sees this message as already
        // read; the second message exists only on the server and stays unread.
        read.setId(server.messages.add("c1", 1, "Welcome", "Hello", 1000));
        read.setInboxId(1);
        read.setRead(true);
        new GuidebookDatabase(app).newAppSession().getMessageDao().insert(read);
        server.messages.add("c1", 1, "Keynote moved", "Hall A", 2000);

        GridView grid = openInbox();
        assertEquals(2, grid.getAdapter().getCount());
        view(R.id.unread).performClick();
        // With the unread filter only "Keynote moved" remains.
        assertEquals(1, grid.getAdapter().getCount());
        // Opening it starts MessageActivity, which is built here from the intent the inbox
        // activity recorded.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Hall A", ((TextView) message.findViewById(R.id.text)).getText().toString());
        // The filter is still on, so the message just read leaves the grid empty; switching to all
        // shows both again.
        assertEquals(0, grid.getAdapter().getCount());
        view(R.id.all).performClick();
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test public void emptyInbox_showsTheEmptyView() throws Exception {
        openInbox();
        // With no messages on the server, the empty view is shown once loading ends.
        assertEquals(View.VISIBLE, view(R.id.empty).getVisibility());
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Sends a down/up pair at (10,10) to the photo view, i.e. a tap, and returns the text
     * container's visibility afterwards.
     */
    private int tapPhoto() {
        long now = SystemClock.uptimeMillis();
        View photo = view(R.id.photo_view);
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling a second lets delayed or animated changes finish before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return view(R.id.textContainer).getVisibility();
    }

    @Test public void album_pageWithCaptionAndTime_overlay_download_share_like() throws Exception {
        server.photos.addAlbum(3, true);
        // Taken a minute ago, so its time reads "Just now"; the second photo's stamp of 1000 ms
        // makes it far older.
        long first = server.photos.addPhoto(3, "Keynote", "anna", System.currentTimeMillis() - 60000, new byte[] {1});
        long second = server.photos.addPhoto(3, null, "ben", 1000, new byte[] {1});
        // The second photo's image URL answers 404, so loading it fails.
        server.handle("/media/photo/" + second + ".png", exchange -> StubServer.sendJson(exchange, 404, "gone"));
        // The like below runs with a signed-in session of a freshly added user.
        SessionState.getInstance(app).setData(server.accounts.createSession(server.accounts.addUser("a@b.c", "p", "A", "B")));
        UriLauncher.launch("sydato://guide/7/album?id=3", app);
        activity = Robolectric.buildActivity(AlbumActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> view(R.id.loadingGalleryPhoto).getVisibility() == View.GONE);
        assertEquals("Keynote", text(R.id.caption));
        assertEquals("Just now", text(R.id.timestamp));
        // Two taps toggle the text container: hidden after the first, shown again after the
        // second.
        assertEquals(View.INVISIBLE, tapPhoto());
        assertEquals(View.VISIBLE, tapPhoto());

        view(R.id.downloadButton).performClick();
        // Download writes the first photo under Sydato/ on external storage, named by its id.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Sydato/" + first + ".png").length() > 0);

        view(R.id.shareButton).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text ends with the photo's web path, built from guide 7, album 3 and the
        // photo id.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/guide/7/album/3/photo/" + first + "/"));

        view(R.id.likeContainer).performClick();
        // The like count shows in likeContainer's text once the backend call returns.
        await(() -> "1 like".equals(text(R.id.likeContainer)));

        view(R.id.nextPhoto).performClick(); // no caption: the time aligns with the uploader
        // its image fails: the view lets go of the first photo's bitmap before it is recycled
        await(() -> ((ImageView) view(R.id.photo_view)).getDrawable() == null);
        assertEquals(View.GONE, view(R.id.caption).getVisibility());
        // getRules() is indexed by rule verb and holds the anchor view's id, here userProfile.
        assertEquals(R.id.userProfile, ((RelativeLayout.LayoutParams) view(R.id.timestamp).getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_BOTTOM]);
    }
}
