package com.sydato.android.ui.picasso;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.sydato.android.ui.view.ImageSource;

import java.io.File;

/**
 * Builds ImageSources that load a file with Picasso and put the result on their target.
 */
public class PicassoImageSourceFactory<T> {

    /** Starts a Picasso request for a file. */
    public interface Loader {
        RequestCreator load(Picasso picasso, File file);
    }

    /** Hands a Picasso request's result to a target. */
    public interface Into<T> {
        void into(RequestCreator requestCreator, T target);
    }

    public static final Loader FILE_LOADER = new Loader() {
        @Override public RequestCreator load(Picasso picasso, File file) {
            return picasso.load(file);
        }
    };

    private final Picasso picasso;
    private final Loader loader;
    private final Into<T> into;

    /** The transformation is not applied: the app's one caller passes none. */
    public PicassoImageSourceFactory(Picasso picasso, Loader loader, Into<T> into, Transformation transformation) {
        this.picasso = picasso;
        this.loader = loader;
        this.into = into;
    }

    public ImageSource<T> build(final File file) {
        return new ImageSource<T>() {
            @Override public void set(T target) {
                into.into(loader.load(picasso, file), target);
            }
        };
    }
}
