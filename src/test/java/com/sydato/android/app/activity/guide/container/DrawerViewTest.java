/*
 * Robolectric tests for ContainerActivity's navigation drawer on guide 7. The guide's menu holds
 * About, plus a folder Info that contains Venue, and it has two sponsors with small PNG images.
 * startActivity opens the guide through GuideParams extras and idles the main looper, so work
 * posted during setup is done before the drawer is looked up. Tests open and close the drawer
 * directly or through the Home options item. They then check the action bar's title, display
 * options, navigation mode and logo, as well as sponsor rotation, Back handling, the diagnostics
 * dialog, the tutorial result and the sign-in entry. The current menu item lives in
 * Persistence.MENU_ITEMS_PERSISTENCE, and some tests set it before the activity starts or before
 * refreshing the title.
 */
package com.sydato.android.app.activity.guide.container;

import static com.sydato.android.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.sydato.android.CurrentUser;
import com.sydato.android.R;
import com.sydato.android.app.activity.WebViewActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.testutil.TestGuides;
import com.sydato.android.ui.view.HackyDrawerLayout;
import com.sydato.android.ui.view.TitleView;
import com.sydato.android.util.AnalyticsTrackerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerViewTest {
    /**
     * The guide's id; the sydato URIs in the schedule test name this same 7.
     */
    private static final long GUIDE_ID = 7;
    private static final String GUIDE = "conf2026";

    private File bundle;
    private ContainerActivity activity;
    private HackyDrawerLayout drawer;

    /** Installs the guide with a menu (About; Info > Venue) and two sponsors. */
    private static File installGuide() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // dir is the guide's bundle folder, where the sponsor and theme images are written.
        File dir = TestGuides.install(context, GUIDE_ID, GUIDE, "Conference");
        menuItem(1, null, "About", "Web", "sydato://web?url=https%3A%2F%2Fexample.com%2Fabout&title=About");
        menuItem(2, null, "Info", "Folder", null);
        // Parent id 2 places Venue inside the Info folder.
        menuItem(3, 2L, "Venue", "Web", "sydato://web?url=https%3A%2F%2Fexample.com%2Fvenue");
        TestGuides.insert(context, GUIDE, "sponsor", "id", 1, "name", "Acme", "image", "acme.png");
        TestGuides.insert(context, GUIDE, "sponsor", "id", 2, "name", "Globex", "image", "globex.png");
        // The file names match the image column of the sponsor rows above.
        writePng(new File(dir, "acme.png"));
        writePng(new File(dir, "globex.png"));
        return dir;
    }

    private static void menuItem(long id, Long parentId, String name, String purpose, String url) {
        // Position equals id, so menu order follows the ids.
        TestGuides.insert(RuntimeEnvironment.getApplication(), GUIDE, "menu_item", "id", id, "parent_id", parentId,
                "position", id, "name", name, "purpose", purpose, "url", url);
    }

    private static void writePng(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 bitmap compressed to PNG gives an image file that can actually be decoded.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Before public void setUp() throws IOException {
        bundle = installGuide();
    }

    @After public void tearDown() {
        // Clears the current user that signInEntry_hiddenForSignedInUser_tapOpensLogin stores, so
        // it does not carry into other tests.
        CurrentUserState.getInstance(RuntimeEnvironment.getApplication()).clearData();
    }

    private void startActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        new GuideParams(GUIDE_ID).setAsExtras(intent);
        activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        drawer = (HackyDrawerLayout) activity.findViewById(R.id.folder);
    }

    private ActionBar actionBar() {
        return activity.getActionBar();
    }

    private void pressBack() {
        // A down event followed by an up event forms one full Back press, as the hardware key
        // would send.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup menuRows() {
        // The menu rows are the children of the scroll view's first child.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scroll_view)).getChildAt(0);
    }

    private void clickMenu(String name) {
        ViewGroup rows = menuRows();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // contentEquals compares the String with the row's CharSequence text without
            // converting it.
            if (name.contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                rows.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no row carries the name, instead of passing without a click.
        throw new AssertionError("no menu item " + name);
    }

    @Test public void toggleOpensAndClosesDrawer_titleAndSponsorsFollow() {
        // Item 1, About, is made current before start, so the title begins as About.
        Persistence.MENU_ITEMS_PERSISTENCE.get(GUIDE_ID).setCurrentItem(1);
        startActivity();
        assertEquals("About", actionBar().getTitle());
        View sponsors = activity.findViewById(R.id.sponsors);

        // Home toggles the drawer and returns true because the activity handled the item.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // While the drawer is open, the action bar hides its title.
        assertEquals(0, actionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        assertEquals("Acme", sponsors.getContentDescription());
        // Advancing the looper by one rotation period moves the sponsor shown from Acme to Globex.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SponsorView.ROTATION_MS));
        assertEquals("Globex", sponsors.getContentDescription());

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // Another full rotation period passes with the drawer closing, yet the sponsor stays
        // Globex, so rotation does not advance while the drawer is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SponsorView.ROTATION_MS));
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertTrue((actionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
        assertEquals("About", actionBar().getTitle());
        assertEquals("Globex", sponsors.getContentDescription());

        // an options item that is not the toggle's falls through
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.folder)));
    }

    /** Opens and closes the action bar's menu, as the overflow button does. */
    private void openActionBarMenu(int times) {
        for (int i = 0; i < times; i++) {
            // Visibility true followed by false stands for one opening and closing of the overflow
            // menu.
            actionBar().dispatchMenuVisibilityChanged(true);
            actionBar().dispatchMenuVisibilityChanged(false);
        }
    }

    @Test public void diagnosticsLauncher_armedOnlyWhileDrawerOpen() {
        startActivity();
        drawer.openDrawer(Gravity.LEFT);
        drawer.closeDrawer(Gravity.LEFT);
        // Five menu openings while the drawer is closed show no dialog.
        openActionBarMenu(5);
        assertNull(ShadowAlertDialog.getLatestDialog());

        drawer.openDrawer(Gravity.LEFT);
        // Five more openings with the drawer open bring up the diagnostics dialog.
        openActionBarMenu(5);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.DIAGNOSTICS), shadowOf(dialog).getTitle().toString());
    }

    @Test public void tutorialResult_opensDrawerOnlyWhenOk() {
        startActivity();
        // Results for request code 1: RESULT_CANCELED leaves the drawer closed, while RESULT_OK
        // opens it.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test public void backWithDrawerOpen_movesMenuUpThenClosesDrawer() {
        startActivity();
        drawer.openDrawer(Gravity.LEFT);
        clickMenu("Info");
        // Entering Info replaces the rows with its single child, Venue.
        assertEquals(1, menuRows().getChildCount());
        assertEquals("Venue", ((TextView) menuRows().getChildAt(0)).getText().toString());

        // The first Back moves the menu up to the top level with its two rows and keeps the drawer
        // open.
        pressBack();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(2, menuRows().getChildCount());

        // The second Back closes the drawer without finishing the activity.
        pressBack();
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(activity.isFinishing());
    }

    @Test public void choosingMenuItem_opensItsScreenAndClosesDrawer_backReturnsToPreviousItem() {
        startActivity();
        drawer.openDrawer(Gravity.LEFT);
        clickMenu("About");
        // Choosing About starts WebViewActivity with the url and title decoded from the item's
        // sydato URI.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/about", started.getStringExtra("url"));
        assertEquals("About", started.getStringExtra("title"));
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("About", actionBar().getTitle());

        drawer.openDrawer(Gravity.LEFT);
        clickMenu("Info");
        clickMenu("Venue");
        assertEquals("Venue", actionBar().getTitle());

        // with the drawer closed, Back goes to the content: the item opened before
        pressBack();
        // Back has returned to About from Venue while keeping the activity.
        assertEquals("About", actionBar().getTitle());
        assertFalse(activity.isFinishing());
        // With no earlier item left, Back finishes the activity.
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test public void signInEntry_hiddenForSignedInUser_tapOpensLogin() {
        // An empty CurrentUser is enough to count as signed in here, which hides the entry.
        CurrentUserState.getInstance(RuntimeEnvironment.getApplication()).setData(new CurrentUser());
        startActivity();
        TextView subHeader = (TextView) activity.findViewById(R.id.subHeader);
        View signIn = (View) subHeader.getParent();
        assertEquals(View.GONE, signIn.getVisibility());

        // Clearing the user state shows the entry at once, without restarting the activity.
        CurrentUserState.getInstance(activity).clearData();
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(activity.getSignInText(), subHeader.getText().toString());

        signIn.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The tap queues exactly one GuideUserSignup event with context guide_drawer; a second
        // dequeue finds nothing.
        TrackerEvent event = AnalyticsTrackerUtil.dequeueTrackingEvent("GuideUserSignup");
        assertEquals("guide_drawer", event.properties.get("context"));
        assertNull(AnalyticsTrackerUtil.dequeueTrackingEvent("GuideUserSignup"));
    }

    private int showTitle(long itemId) {
        // Makes the item current, rebuilds and refreshes the title, then reports the navigation
        // mode the action bar ended up in.
        Persistence.MENU_ITEMS_PERSISTENCE.get(GUIDE_ID).setCurrentItem(itemId);
        TitleView.create(activity).refresh();
        shadowOf(Looper.getMainLooper()).idle();
        return actionBar().getNavigationMode();
    }

    /** The action bar's icon: the window's Toolbar shows it as its logo. */
    private Drawable icon() {
        // The framework's action_bar id is looked up by name through the system resources, because
        // android.R.id does not expose it.
        int id = Resources.getSystem().getIdentifier("action_bar", "id", "android");
        return ((Toolbar) activity.getWindow().findViewById(id)).getLogo();
    }

    @Test public void title_drawerOpen_showsGuideThemeIcon() throws Exception {
        startActivity();
        // The theme image is written after start but before the drawer opens, and the opening
        // picks it up.
        writePng(new File(bundle, "guide-theme.png"));
        drawer.openDrawer(Gravity.LEFT);
        // Picasso loads the image off the main thread and hands it over after a delay
        await(() -> icon() instanceof BitmapDrawable);

        // Once the file is deleted, closing and reopening the drawer leaves the toolbar with no
        // logo.
        new File(bundle, "guide-theme.png").delete();
        drawer.closeDrawer(Gravity.LEFT);
        drawer.openDrawer(Gravity.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(icon());
    }

    @Test public void title_schedulePages_useListNavigationUnlessToggleDisabled() {
        // Items 10 and 11 are sydato schedule links, the second with the My Schedule toggle turned
        // off. Item 12 has a schedule purpose but a web URI, and item 13 uses an https URL.
        menuItem(10, null, "Schedule", "Schedule", "sydato://guide/7/schedule");
        menuItem(11, null, "Sessions", "Schedule Track", "sydato://guide/7/schedule?enableMyScheduleToggle=false");
        menuItem(12, null, "Mine", "My Schedule", "sydato://guide/7/web?url=x");
        menuItem(13, null, "Old", "Schedule", "https://example.com/schedule");
        startActivity();
        // A schedule page with the toggle left on uses list navigation.
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, showTitle(10));
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, showTitle(11));
        // In standard mode, the item's own name is shown as the title.
        assertEquals("Sessions", actionBar().getTitle());
        // a schedule purpose whose URI ends in another module, or doesn't parse, is no schedule page
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, showTitle(12));
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, showTitle(13));
    }
}
