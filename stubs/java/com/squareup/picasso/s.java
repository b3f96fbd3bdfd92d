// Stand-in for Picasso under the obfuscated name the app calls; hands on to Picasso 2.5.2.
package com.squareup.picasso;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public class s {
    /** Picasso.LoadedFrom. */
    public enum d_2 {
        MEMORY, DISK, NETWORK
    }

    private final Picasso picasso;

    private s(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.with(Context). */
    public static s a(Context context) {
        return new s(Picasso.with(context));
    }

    /** load(String). */
    public x a(String path) {
        return new x(picasso.load(path));
    }

    /** load(File). */
    public x a(File file) {
        return new x(picasso.load(file));
    }

    /** load(int resourceId). */
    public x a(int resourceId) {
        return new x(picasso.load(resourceId));
    }

    /** cancelRequest(ImageView). */
    public void a(ImageView view) {
        picasso.cancelRequest(view);
    }
}
