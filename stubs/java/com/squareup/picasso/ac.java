// Stand-in for Picasso's Target (com.squareup.picasso.Target) under the obfuscated name the app
// implements; x.a(ac) adapts it to the real Target of Picasso 2.5.2.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ac {
    void onBitmapLoaded(Bitmap bitmap, s.d_2 from);

    void onBitmapFailed(Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
