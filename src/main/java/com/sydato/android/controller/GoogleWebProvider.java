package com.sydato.android.controller;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.app.fragment.GoogleSignInFragment;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.model.Credentials;
import com.sydato.android.network.GoogleApi2;

import java.util.UUID;

import org.scribe.a.a_2;
import org.scribe.c.g;
import org.scribe.c.i;
import org.scribe.c.k;
import org.scribe.d.b_2;
import org.scribe.exceptions.OAuthException;

import twitter4j.TwitterException;

/**
 * Web-based Google OAuth: builds the authorization URL, shows it in GoogleSignInFragment, then
 * exchanges the returned code for an access token.
 */
public class GoogleWebProvider extends WebViewBasedProvider {

    private static final String TAG = "Google Provider";

    private static final String CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_GOOGLE_CLIENT_SECRET";

    /**
     * The same value goes into the authorization URL and the token request, and the two must
     * match.
     */
    public final static String REDIRECT_URL = "http://localhost";

    private b_2 mService;
    private String state;
    private GoogleApi2 googleApi;

    public GoogleWebProvider(ActivityWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public String getTitle() {
        return "Google+";
    }

    @Override
    public String getProvider() {
        return "google";
    }

    @Override
    public int getButtonId() {
        return R.id.googleButton;
    }

    @Override
    public void setIcon(ImageView icon) {
        icon.setImageResource(R.drawable.ic_row_google_plus);
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.ALREADY_GOOGLE);
    }

    @Override
    protected void showDialog() {
        // Uses the state set by getAuthenticationUrl, so that method must run first.
        fragment = GoogleSignInFragment.add(authenticationUrl, wrapper.getFragmentManager(), state);
        fragment.setListener(this);
    }

    @Override
    protected String getAuthenticationUrl() throws OAuthException, TwitterException {
        // A fresh random state is made for each attempt and passed both to the API and to the
        // sign-in fragment.
        state = UUID.randomUUID().toString();
        googleApi = GoogleApi2.withScopes(state, "https://www.googleapis.com/auth/plus.me");
        mService = new a_2()
                .a(googleApi)
                .b(CLIENT_ID)
                .c(CLIENT_SECRET)
                .a(REDIRECT_URL)
                .a();

        return mService.a(null);
    }

    @Override
    protected Credentials getCredentials(String query) {
        k verifier = new k(query);

        i authToken = getAccessToken(verifier);
        String accessToken = authToken.a();

        return new AccessTokenCredentials(accessToken);
    }

    private i getAccessToken(k verifier) {
        // Authorization-code exchange: the client id and secret, the code, the same redirect URI
        // and the grant type are sent as parameters. googleApi must already be set by
        // getAuthenticationUrl.
        org.scribe.c.b_2 request = new org.scribe.c.b_2(googleApi.getAccessTokenVerb(), googleApi.getAccessTokenEndpoint());
        request.a("client_id", CLIENT_ID);
        request.a("client_secret", CLIENT_SECRET);
        request.a("code", verifier.a());
        request.a("redirect_uri", REDIRECT_URL);
        request.a("grant_type", "authorization_code");
        g response = request.a();
        return googleApi.getAccessTokenExtractor().extract(response.b());
    }
}
