/*
 * Displays the page named by the "url" extra in a WebView under a toolbar, titled from the
 * optional "title" extra. A loading view stays visible until a page finishes loading. Without a
 * title extra, the toolbar title stays hidden until then and is filled from the page's own title.
 * Any load error, or an empty url, shows a dialog whose OK button finishes the activity. The first
 * load goes through WebViewUtil.loadWithGbst, as does any link that WebViewUtil.shouldIncludeGbst
 * accepts; other links use the default WebView handling.
 */
package com.sydato.android.app.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydato.android.R;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.WebViewUtil;

public class WebViewActivity extends AppCompatActivity {

    View loadingView;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);

        Intent intent = getIntent();

        String url = intent.getStringExtra("url");

        if (TextUtils.isEmpty(url)) {
            showErrorAndFinish();
        }

        // Final so the anonymous WebViewClient below can read it when a page finishes.
        final String title = intent.getStringExtra("title");

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);

        webview = (WebView) findViewById(R.id.webView);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);

                // Only fills the title when no title extra was given, so a supplied title is never
                // overwritten by the page's.
                if (TextUtils.isEmpty(title)) {
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    getSupportActionBar().setTitle(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorAndFinish();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The API 23 form of the callback is forwarded to the older form, so both paths
                // end in the same dialog.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView this URL was loaded here; for other URLs the
                // base class's return value decides.
                boolean willLoadWithGbst = false;
                if (WebViewUtil.shouldIncludeGbst(url)) {
                    WebViewUtil.loadWithGbst(view, url);
                    willLoadWithGbst = true;
                } else {
                    willLoadWithGbst = super.shouldOverrideUrlLoading(view, url);
                }
                return willLoadWithGbst;
            }
        });

        WebViewUtil.loadWithGbst(webview, url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean wasItemHandled = false;

        // The toolbar's home/up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            wasItemHandled = true;
        } else {
            wasItemHandled = super.onOptionsItemSelected(item);
        }

        return wasItemHandled;
    }

    /**
     * The activity finishes only when OK is tapped, not when the dialog is shown.
     */
    private void showErrorAndFinish() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.WEB_VIEW_LOAD_FAILURE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
