/*
 * Robolectric tests for WebViewActivity, which the start helper launches with "url" and "title"
 * extras. They check that the toolbar title comes from the extra, or from the finished page when
 * there is no extra. They also check the loading view, closing the screen through Home or the
 * failure dialog, and how links are handled. Links to the app's API host are reloaded by the
 * activity with an Authorization header built from the session token, while other links are left
 * to the WebView.
 */
package com.sydato.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toolbar;

import com.sydato.android.R;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private WebViewActivity start(String url, String title) {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", url).putExtra("title", title);
        // setup() runs the lifecycle through resume, so the URL has already been loaded by the
        // time get() returns.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static CharSequence toolbarTitle(WebViewActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle();
    }

    @Test
    public void titleFromTheExtraAndHomeClosesTheScreen() {
        WebViewActivity activity = start("https://example.org/page", "Venue map");

        assertEquals("Venue map", toolbarTitle(activity).toString());
        assertEquals("https://example.org/page", shadowOf(activity.webview).getLastLoadedUrl());
        // The loading view stays visible until a page has finished.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutATitleExtraTheTitleComesFromTheFinishedPage() {
        WebViewActivity activity = start("https://example.org/page", null);
        // With no title extra, the toolbar title stays null or empty until a page finishes.
        assertTrue(toolbarTitle(activity) == null || toolbarTitle(activity).length() == 0);

        // Robolectric's WebView loads nothing and gives the page's url as its title
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the activity's WebViewClient directly, standing in for the page-finished callback
        // a real load would make.
        shadowOf(activity.webview).getWebViewClient().onPageFinished(activity.webview, "https://example.org/page");

        assertEquals("https://example.org/page", activity.webview.getTitle());
        assertEquals("https://example.org/page", toolbarTitle(activity).toString());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void emptyUrlShowsTheFailureDialogWhoseOkClosesTheScreen() {
        WebViewActivity activity = start("", "Venue map");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.WEB_VIEW_LOAD_FAILURE), shadowOf(dialog).getMessage().toString());
        // Showing the dialog does not finish the activity; only the OK button does.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that anything the click posted has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksToTheAppsServerAreLoadedWithTheSessionToken() {
        // Points the API environment at localhost, so Settings.getAPIHost yields the host the test
        // then builds its own page URL from.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("api_environment", app.getString(R.string.LOCALHOST))
                .putString(DeviceUtil.LOCALHOST_IP, "localhost").commit();
        // The session token "token42" is expected to come back in the header as "GBST token42".
        SessionState.getInstance(app).setData("token42");
        WebViewActivity activity = start("https://example.org/page", "Venue map");
        WebView view = activity.webview;
        String ownPage = Settings.getAPIHost(app) + "/guide/7/page/";

        // A true result means the activity took over the URL and loaded it itself, with the
        // Authorization header added.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, ownPage));
        assertEquals(ownPage, shadowOf(view).getLastLoadedUrl());
        assertEquals("GBST token42", shadowOf(view).getLastAdditionalHttpHeaders().get("Authorization"));

        // Any other host returns false and loads nothing new, so the last loaded URL is still
        // ownPage.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/other"));
        assertEquals(ownPage, shadowOf(view).getLastLoadedUrl());
    }
}
