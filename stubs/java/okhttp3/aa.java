// Stand-in for OkHttp 3's RequestBody under the obfuscated name the app calls (aa.create): a real
// RequestBody (so Retrofit takes it as a @Part) handing on to the one OkHttp 3.14.9 makes.
package okhttp3;

import java.io.IOException;

import okio.BufferedSink;

public class aa extends RequestBody {
    private final RequestBody mBody;

    private aa(RequestBody body) {
        mBody = body;
    }

    /** The string as a body of the media type. */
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
