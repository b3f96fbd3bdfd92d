// Stand-in for OkHttp 3's ResponseBody under the obfuscated name the app uses; hands on to OkHttp 3.14.9.
package okhttp3;

import okio.BufferedSource;

public class ac extends ResponseBody {
    private final ResponseBody mBody;

    public ac(ResponseBody body) {
        mBody = body;
    }

    @Override public MediaType contentType() {
        return mBody.contentType();
    }

    @Override public long contentLength() {
        return mBody.contentLength();
    }

    @Override public BufferedSource source() {
        return mBody.source();
    }
}
