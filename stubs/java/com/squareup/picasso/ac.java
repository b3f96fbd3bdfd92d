// Stand-in for Picasso's Target under the obfuscated name the app implements.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ac {
    void onBitmapLoaded(Bitmap bitmap, s.d_2 from);

    void onBitmapFailed(Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
