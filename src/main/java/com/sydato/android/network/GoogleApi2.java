/*
 * Gives scribe's OAuth 2 service its URLs: an authorization page built from the client id,
 * callback, scope and state, and a token endpoint that takes a POST and answers in JSON. The host
 * is read from Settings on each call, so a changed API host applies at once.
 */
package com.sydato.android.network;

import com.sydato.android.GuidebookApplication;
import com.sydato.android.app.activity.settings.Settings;

import org.scribe.builder.api.DefaultApi20;
import org.scribe.extractors.AccessTokenExtractor;
import org.scribe.extractors.JsonTokenExtractor;
import org.scribe.model.OAuthConfig;
import org.scribe.model.Verb;
import org.scribe.utils.OAuthEncoder;

/** Google's OAuth 2 endpoints for scribe, on the app's API host. */
public class GoogleApi2 extends DefaultApi20 {
    private final String mState;
    private final String mScope;

    /**
     * Private, so instances come only from withScopes.
     */
    private GoogleApi2(String state, String scope) {
        mState = state;
        mScope = scope;
    }

    public static GoogleApi2 withScopes(String state, String... scopes) {
        // Scopes join with spaces: withScopes("s", "email", "profile") gives "email profile", sent
        // as scope=email%20profile.
        return new GoogleApi2(state, String.join(" ", scopes));
    }

    private static String host() {
        // Uses the application context, as no caller context reaches these overrides.
        return Settings.getAPIHost(GuidebookApplication.getContext());
    }

    @Override
    public String getAuthorizationUrl(OAuthConfig config) {
        return host() + "/o/oauth2/auth?response_type=code&client_id=" + OAuthEncoder.encode(config.getApiKey())
                + "&redirect_uri=" + OAuthEncoder.encode(config.getCallback())
                + "&scope=" + OAuthEncoder.encode(mScope) + "&state=" + OAuthEncoder.encode(mState);
    }

    @Override
    public String getAccessTokenEndpoint() {
        return host() + "/o/oauth2/token";
    }

    @Override
    public Verb getAccessTokenVerb() {
        return Verb.POST;
    }

    @Override
    public AccessTokenExtractor getAccessTokenExtractor() {
        return new JsonTokenExtractor();
    }
}
