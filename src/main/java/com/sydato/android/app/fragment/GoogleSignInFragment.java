/*
 * Hosts a sign-in page in a WebView placed over the activity's content and watches its navigations
 * for the redirect URL. When the redirect arrives, its code and state query parameters decide
 * whether the listener gets the code or a refusal message. add is the place that sets the URL and
 * the expected state, and setListener must be called before the redirect comes.
 */
package com.sydato.android.app.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydato.android.R;
import com.sydato.android.controller.GoogleWebProvider;

/** Shows Google's sign-in page and hands the code of its redirect to the listener. */
public class GoogleSignInFragment extends Fragment {
    private String mAuthUrl;
    private String mState;
    private Listener mListener;

    /** Shows the page at authUrl over the activity's content; state is the one it must send back. */
    public static GoogleSignInFragment add(String authUrl, FragmentManager fragmentManager, String state) {
        GoogleSignInFragment fragment = new GoogleSignInFragment();
        fragment.mAuthUrl = authUrl;
        fragment.mState = state;
        fragmentManager.beginTransaction().add(android.R.id.content, fragment).commit();
        return fragment;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The redirect must be followed by a slash or a question mark, so a URL that
                // merely begins with the same characters, such as a longer host name, loads
                // normally.
                if (!url.startsWith(GoogleWebProvider.REDIRECT_URL + "/") && !url.startsWith(GoogleWebProvider.REDIRECT_URL + "?")) {
                    return false;
                }
                ((ViewGroup) view.getParent()).removeView(view);
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                // The code is passed on only when the returned state equals the one given to add;
                // a missing code or a different state becomes a refusal.
                if (code != null && mState.equals(uri.getQueryParameter("state"))) {
                    mListener.onCodeReceived(code);
                } else {
                    mListener.onRefused(getActivity().getString(R.string.GOOGLE_SIGN_IN_REFUSED));
                }
                // Returning true keeps the WebView from loading the redirect itself.
                return true;
            }
        });
        webView.loadUrl(mAuthUrl);
        return webView;
    }

    public interface Listener {
        void onCodeReceived(String code);

        void onRefused(String message);
    }
}
