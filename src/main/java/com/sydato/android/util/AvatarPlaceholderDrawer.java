/*
 * Draws placeholder avatars: a filled circle whose colour is picked from a fixed palette by the
 * name's hash, with up to two white initials centred on it. The same name always gets the same
 * colour, and a null name is treated as empty.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A circle in a colour taken from the name, with the initials on it. */
public class AvatarPlaceholderDrawer {
    private static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFF8E24AA, 0xFFF4511E, 0xFF00897B};

    public static Drawable createAvatar(Context context, String personName, boolean showName) {
        return new Avatar(getBackgroundColor(personName), showName ? getInitials(personName) : "");
    }

    public static int getBackgroundColor(String personName) {
        // Taking the remainder before abs keeps the index in 0 to 5: a hash of -13 gives -13 % 6 =
        // -1, so index 1.
        return COLORS[Math.abs((personName == null ? "" : personName).hashCode() % COLORS.length)];
    }

    /** The first letters of the first two words, e.g. "AD" for "Ann de Vries". */
    private static String getInitials(String personName) {
        StringBuilder initials = new StringBuilder();
        // Trimming first stops leading spaces from giving an empty first word; a null or blank
        // name gives no initials.
        for (String word : (personName == null ? "" : personName.trim()).split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return initials.toString();
    }

    private static class Avatar extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mColor;
        private final String mInitials;

        Avatar(int color, String initials) {
            mColor = color;
            mInitials = initials;
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Fits the circle to the shorter side: bounds of 100 by 80 give radius 40 and a text
            // size of 32.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            mPaint.setColor(mColor);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(radius * 0.8f);
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the text is centred on the circle's middle.
            canvas.drawText(mInitials, bounds.exactCenterX(),
                    bounds.exactCenterY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
