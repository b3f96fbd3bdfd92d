/*
 * Runs a Google OAuth 2 sign-in through the WebViewBasedProvider flow with the Scribe library.
 * getAuthenticationUrl makes a fresh random state, builds a GoogleApi2 with that state and the
 * plus.me scope, and returns the authorization URL. showDialog then opens GoogleSignInFragment
 * with that URL and the same state, with this object as its listener. getCredentials exchanges the
 * returned code for a token with a direct request and wraps it as AccessTokenCredentials.
 * googleApi is kept between these steps, so the exchange needs getAuthenticationUrl to have run
 * first.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.app.fragment.GoogleSignInFragment;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.model.Credentials;
import com.sydato.android.network.GoogleApi2;

import java.util.UUID;

import org.scribe.builder.ServiceBuilder;
import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

import twitter4j.TwitterException;

public class GoogleWebProvider extends WebViewBasedProvider {

    private static final String TAG = "Google Provider";

    private static final String CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_GOOGLE_CLIENT_SECRET";

    /**
     * Used as the callback when building the service and sent again as redirect_uri in the token
     * exchange; OAuth 2 requires both to match.
     */
    public final static String REDIRECT_URL = "http://localhost";

    private OAuthService mService;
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
        // authenticationUrl and fragment are inherited fields; the same state built into the URL
        // is handed to the sign-in fragment.
        fragment = GoogleSignInFragment.add(authenticationUrl, wrapper.getFragmentManager(), state);
        fragment.setListener(this);
    }

    @Override
    protected String getAuthenticationUrl() throws OAuthException, TwitterException {
        // A new random state for each attempt ties the reply to this particular request.
        state = UUID.randomUUID().toString();
        googleApi = GoogleApi2.withScopes(state, "https://www.googleapis.com/auth/plus.me");
        mService = new ServiceBuilder()
                .provider(googleApi)
                .apiKey(CLIENT_ID)
                .apiSecret(CLIENT_SECRET)
                .callback(REDIRECT_URL)
                .build();

        // Scribe's method takes a request token; null is passed because OAuth 2 has none.
        return mService.getAuthorizationUrl(null);
    }

    @Override
    protected Credentials getCredentials(String query) {
        // The query string passed in is used directly as the authorization code.
        Verifier verifier = new Verifier(query);

        Token authToken = getAccessToken(verifier);
        String accessToken = authToken.getToken();

        return new AccessTokenCredentials(accessToken);
    }

    /**
     * Sends an authorization_code grant with the client id, secret, code and redirect URI to the
     * verb and endpoint from googleApi, then parses the body with its token extractor; send() is
     * synchronous, so this blocks the calling thread.
     */
    private Token getAccessToken(Verifier verifier) {
        OAuthRequest request = new OAuthRequest(googleApi.getAccessTokenVerb(), googleApi.getAccessTokenEndpoint());
        request.addBodyParameter("client_id", CLIENT_ID);
        request.addBodyParameter("client_secret", CLIENT_SECRET);
        request.addBodyParameter("code", verifier.getValue());
        request.addBodyParameter("redirect_uri", REDIRECT_URL);
        request.addBodyParameter("grant_type", "authorization_code");
        Response response = request.send();
        return googleApi.getAccessTokenExtractor().extract(response.getBody());
    }
}
