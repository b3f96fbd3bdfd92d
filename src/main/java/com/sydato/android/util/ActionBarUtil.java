/*
 * Tints a drawable resource with a colour resource and sets it as the up indicator of the support
 * action bar.
 */
package com.sydato.android.util;

import android.support.v7.app.AppCompatActivity;

public class ActionBarUtil {

    public static void setBackButtonIcon(AppCompatActivity activity, int drawableRes, int colorRes) {
        activity.getSupportActionBar().setHomeAsUpIndicator(
                DrawableUtil.tint(activity.getDrawable(drawableRes), activity.getColor(colorRes)));
    }
}
