/*
 * A Picasso target that sets the loaded bitmap as an action bar icon. Each target adds itself to a
 * static set when it is built and removes itself when the load ends, whether it succeeds or fails.
 */
package com.sydato.android.ui.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows a loaded image as the action bar's icon.
 */
public class ActionBarIconTarget implements Target {
    /** Picasso holds targets weakly; each one stays here until its load ends. */
    private static final Set<ActionBarIconTarget> PENDING = new HashSet<ActionBarIconTarget>();

    private final ActionBar actionBar;

    public ActionBarIconTarget(ActionBar actionBar) {
        this.actionBar = actionBar;
        PENDING.add(this);
    }

    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        PENDING.remove(this);
        // The drawable takes its density from the system resources rather than the activity's.
        actionBar.setIcon(new BitmapDrawable(Resources.getSystem(), bitmap));
    }

    @Override public void onBitmapFailed(Drawable errorDrawable) {
        PENDING.remove(this);
    }

    /**
     * No placeholder is shown; the icon stays as it is until the load ends.
     */
    @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
