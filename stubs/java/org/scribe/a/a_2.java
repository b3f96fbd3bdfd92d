// Stand-in for scribe's ServiceBuilder under the obfuscated name the app calls; hands on to scribe 1.3.7.
package org.scribe.a;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.Api;
import org.scribe.d.b_2;

public class a_2 {
    private final ServiceBuilder mBuilder = new ServiceBuilder();

    /** provider(api). */
    public a_2 a(Api api) {
        mBuilder.provider(api);
        return this;
    }

    /** apiKey(key). */
    public a_2 b(String apiKey) {
        mBuilder.apiKey(apiKey);
        return this;
    }

    /** apiSecret(secret). */
    public a_2 c(String apiSecret) {
        mBuilder.apiSecret(apiSecret);
        return this;
    }

    /** callback(url). */
    public a_2 a(String callback) {
        mBuilder.callback(callback);
        return this;
    }

    /** build(). */
    public b_2 a() {
        return new b_2(mBuilder.build());
    }
}
