package com.sydato.android.util;

import android.support.v7.app.AppCompatActivity;

public class ActionBarUtil {

    /** Shows the drawable, tinted with the colour, as the action bar's home-as-up indicator. */
    public static void setBackButtonIcon(AppCompatActivity activity, int drawableRes, int colorRes) {
        activity.getSupportActionBar().setHomeAsUpIndicator(
                DrawableUtil.tint(activity.getDrawable(drawableRes), activity.getColor(colorRes)));
    }
}
