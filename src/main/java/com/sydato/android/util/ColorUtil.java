package com.sydato.android.util;

import android.graphics.Color;

public class ColorUtil {

    /** The color with its alpha replaced by {@code alpha} (0..1). */
    public static int adjustAlpha(int color, float alpha) {
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}
