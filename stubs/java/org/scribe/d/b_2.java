// Stand-in for scribe's OAuthService under the obfuscated name the app calls; hands on to scribe 1.3.7.
package org.scribe.d;

import org.scribe.c.i;
import org.scribe.oauth.OAuthService;

public class b_2 {
    private final OAuthService mService;

    public b_2(OAuthService service) {
        mService = service;
    }

    /** getAuthorizationUrl(requestToken); null for OAuth 2. */
    public String a(i requestToken) {
        return mService.getAuthorizationUrl(requestToken);
    }
}
