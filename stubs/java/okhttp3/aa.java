// Stand-in for OkHttp 3's RequestBody under the obfuscated name the app calls; hands on to OkHttp 3.14.9.
package okhttp3;

import java.io.IOException;

import okio.BufferedSink;

public class aa extends RequestBody {
    private final RequestBody mBody;

    private aa(RequestBody body) {
        mBody = body;
    }

    public static aa create(u mediaType, String content) {
        return new aa(RequestBody.create(mediaType.mMediaType, content));
    }

    @Override public MediaType contentType() {
        return mBody.contentType();
    }

    @Override public long contentLength() throws IOException {
        return mBody.contentLength();
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        mBody.writeTo(sink);
    }
}
