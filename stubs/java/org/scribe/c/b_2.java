// Stand-in for scribe's OAuthRequest under the obfuscated name the app calls; hands on to scribe 1.3.7.
package org.scribe.c;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Verb;

public class b_2 extends OAuthRequest {

    public b_2(Verb verb, String url) {
        super(verb, url);
    }

    /** addBodyParameter(key, value). */
    public void a(String key, String value) {
        addBodyParameter(key, value);
    }

    /** send(). */
    public g a() {
        return new g(send());
    }
}
