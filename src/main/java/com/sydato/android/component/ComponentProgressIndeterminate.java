/*
 * A progress spinner that is always indeterminate, tinted from the spinnerColor XML attribute, and
 * given centred wrap-content FrameLayout params.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sydato.android.R;
import com.sydato.android.util.DrawableUtil;

public class ComponentProgressIndeterminate extends ProgressBar {
    public ComponentProgressIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When spinnerColor is unset, the tint falls back to the primary icon background colour.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComponentProgressIndeterminate);
        int color;
        try {
            color = a.getColor(R.styleable.ComponentProgressIndeterminate_spinnerColor, getContext().getResources().getColor(R.color.app_bgd_icon_primary));
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading the colour
            // throws.
            a.recycle();
        }

        // A clickable view consumes the touches it receives, so taps on the spinner do not fall
        // through to the views beneath it.
        setClickable(true);
        setIndeterminate(true);
        // The tint is applied to the current indeterminate drawable, which is then set back in its
        // place.
        setIndeterminateDrawable(DrawableUtil.tint(getIndeterminateDrawable(), color));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }
}
