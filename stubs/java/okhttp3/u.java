// Stand-in for OkHttp 3's MediaType under the obfuscated name the app calls (u.a = MediaType.parse).
// MediaType is final, so this holds the real one that OkHttp 3.14.9 parses.
package okhttp3;

public class u {
    final MediaType mMediaType;

    private u(MediaType mediaType) {
        mMediaType = mediaType;
    }

    /** The media type of the string, e.g. "text/plain". */
    public static u a(String string) {
        return new u(MediaType.parse(string));
    }
}
