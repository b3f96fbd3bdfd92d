/*
 * Saves a Picasso-loaded bitmap as a PNG in the app cache directory, overwriting any file of the
 * same name. The listener is called only after the write succeeds; a failed load or a failed write
 * never reaches it.
 */
package com.sydato.android.ui.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A Picasso target that writes the loaded image to a file of that name in the cache dir and hands
 * both to the listener.
 */
public class PicassoCacheTarget implements Target {
    private final File mFile;
    private final PicassoCacheListener mListener;

    public PicassoCacheTarget(Context context, String cacheFileName, PicassoCacheListener listener) {
        mFile = new File(context.getCacheDir(), cacheFileName);
        mListener = listener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try (OutputStream out = new FileOutputStream(mFile)) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        // Runs after the stream is closed, so the file is complete when the listener opens it.
        mListener.onFinished(bitmap, mFile);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public interface PicassoCacheListener {
        void onFinished(Bitmap bitmap, File file);
    }
}
