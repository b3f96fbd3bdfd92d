// Stand-in for scribe's Response under the obfuscated name the app calls; it hands on to scribe 1.3.7.
package org.scribe.c;

import org.scribe.model.Response;

public class g {
    private final Response mResponse;

    g(Response response) {
        mResponse = response;
    }

    /** getBody(). */
    public String b() {
        return mResponse.getBody();
    }
}
