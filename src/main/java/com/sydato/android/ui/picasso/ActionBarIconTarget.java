package com.sydato.android.ui.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

import com.squareup.picasso.ac;
import com.squareup.picasso.s;

/**
 * Shows a loaded image as the action bar's icon.
 */
public class ActionBarIconTarget implements ac {
    private final ActionBar actionBar;

    public ActionBarIconTarget(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override public void onBitmapLoaded(Bitmap bitmap, s.d_2 from) {
        actionBar.a(new BitmapDrawable(Resources.getSystem(), bitmap));
    }

    @Override public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
