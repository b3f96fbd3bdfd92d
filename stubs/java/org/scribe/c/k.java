// Stand-in for scribe's Verifier under the obfuscated name the app calls: scribe 1.3.7's Verifier.
package org.scribe.c;

import org.scribe.model.Verifier;

public class k extends Verifier {

    public k(String value) {
        super(value);
    }

    /** getValue(). */
    public String a() {
        return getValue();
    }
}
