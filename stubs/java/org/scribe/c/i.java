// Stand-in for scribe's Token under the obfuscated name the app calls: scribe 1.3.7's Token.
package org.scribe.c;

import org.scribe.model.Token;

public class i extends Token {

    public i(Token token) {
        super(token.getToken(), token.getSecret(), token.getRawResponse());
    }

    /** getToken(). */
    public String a() {
        return getToken();
    }
}
