package com.sydato.android.util;

import android.webkit.WebView;

import com.sydato.android.GuidebookApplication;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.persistence.SessionState;

import java.util.HashMap;
import java.util.Map;

public class WebViewUtil {

    /** True for pages of the app's own server. */
    public static boolean shouldIncludeGbst(String url) {
        return url != null && url.startsWith(Settings.getAPIHost(GuidebookApplication.getContext()));
    }

    /** Loads the url, with the header "Authorization: GBST &lt;token&gt;" while a user is signed in. */
    public static void loadWithGbst(WebView view, String url) {
        Object gbst = SessionState.getInstance(view.getContext()).getData();
        Map<String, String> headers = new HashMap<>();
        if (gbst != null) {
            headers.put("Authorization", "GBST " + gbst);
        }
        view.loadUrl(url, headers);
    }
}
