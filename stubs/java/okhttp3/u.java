// Stand-in for OkHttp 3's MediaType (final) under the obfuscated name the app calls: holds the real one.
package okhttp3;

public class u {
    final MediaType mMediaType;

    private u(MediaType mediaType) {
        mMediaType = mediaType;
    }

    /** MediaType.parse(string). */
    public static u a(String string) {
        return new u(MediaType.parse(string));
    }
}
