/*
 * A Picasso transformation that blurs cheaply: a 100 by 60 image shrinks to 12 by 7 with filtering
 * and is scaled back to 100 by 60, losing detail on the way.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Blurs by scaling down to an eighth and back up, filtered. */
public class BlurTransformation implements Transformation {
    private static final int SCALE = 8;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (source.getWidth() < SCALE || source.getHeight() < SCALE) {
            // Smaller images would scale down to a side of zero, so they pass through unchanged
            // and are not recycled.
            return source;
        }
        Bitmap small = Bitmap.createScaledBitmap(source, source.getWidth() / SCALE, source.getHeight() / SCALE, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        small.recycle();
        source.recycle();
        return blurred;
    }

    @Override
    public String key() {
        return "blur" + SCALE;
    }
}
