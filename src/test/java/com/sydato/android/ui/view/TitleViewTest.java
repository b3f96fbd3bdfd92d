package com.sydato.android.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.container.DrawerViewTest;
import com.sydato.android.persistence.Persistence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
public class TitleViewTest {
    private File bundle;
    private ContainerActivity activity;

    @Before public void setUp() throws IOException {
        bundle = DrawerViewTest.installGuide();
        DrawerViewTest.menuItem(10, null, "Schedule", "Schedule", "sydato://guide/7/schedule");
        DrawerViewTest.menuItem(11, null, "Sessions", "Schedule Track",
                "sydato://guide/7/schedule?enableMyScheduleToggle=false");
        DrawerViewTest.menuItem(12, null, "Mine", "My Schedule", "sydato://guide/7/web?url=x");
        DrawerViewTest.menuItem(13, null, "Old", "Schedule", "https://example.com/schedule");
        activity = DrawerViewTest.start();
    }

    private int showTitle(long itemId) {
        Persistence.MENU_ITEMS_PERSISTENCE.get(DrawerViewTest.GUIDE_ID).setCurrentItem(itemId);
        TitleView.create(activity).refresh();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getActionBar().getNavigationMode();
    }

    /** The action bar's icon: the window's Toolbar shows it as its logo. */
    private Drawable icon() {
        Deque<View> views = new ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof Toolbar) {
                return ((Toolbar) view).getLogo();
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no action bar");
    }

    @Test public void drawerOpen_showsGuideThemeIconAndNoTitle_drawerClosed_showsItemName() throws Exception {
        DrawerViewTest.writePng(new File(bundle, "guide-theme.png"));
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.folder);
        drawer.openDrawer(Gravity.LEFT);
        // Picasso loads the image off the main thread and hands it over after a delay
        for (int i = 0; i < 100 && !(icon() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(icon() instanceof BitmapDrawable);
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);

        new File(bundle, "guide-theme.png").delete();
        drawer.closeDrawer(Gravity.LEFT);
        drawer.openDrawer(Gravity.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(icon());

        drawer.closeDrawer(Gravity.LEFT);
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, showTitle(1));
        assertEquals("About", activity.getActionBar().getTitle());
    }

    @Test public void schedulePages_useListNavigationUnlessToggleDisabled() {
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, showTitle(10));
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, showTitle(11));
        assertEquals("Sessions", activity.getActionBar().getTitle());
        // a schedule purpose whose URI ends in another module, or doesn't parse, is no schedule page
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, showTitle(12));
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, showTitle(13));
    }
}
