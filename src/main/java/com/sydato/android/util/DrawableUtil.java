package com.sydato.android.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableUtil {

    /** Returns the drawable, mutated so the change stays its own, drawn in the given colour. */
    public static Drawable tint(Drawable drawable, int color) {
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return tinted;
    }
}
