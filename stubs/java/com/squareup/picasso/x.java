// Stand-in for Picasso's RequestCreator under the obfuscated name the app calls; hands on to Picasso 2.5.2.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class x {
    /** Picasso holds targets weakly; the adapters live here until their load ends. */
    private static final Set<TargetAdapter> PENDING = Collections.synchronizedSet(new HashSet<TargetAdapter>());

    private final RequestCreator creator;

    x(RequestCreator creator) {
        this.creator = creator;
    }

    /** fit(). */
    public x a() {
        creator.fit();
        return this;
    }

    /** centerCrop(). */
    public x c() {
        creator.centerCrop();
        return this;
    }

    /** placeholder(int). */
    public x a(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    /** placeholder(Drawable). */
    public x a(Drawable placeholder) {
        creator.placeholder(placeholder);
        return this;
    }

    /** transform(Transformation). */
    public x a(Transformation transformation) {
        creator.transform(transformation);
        return this;
    }

    /** into(ImageView). */
    public void a(ImageView view) {
        creator.into(view);
    }

    /** into(Target). */
    public void a(ac target) {
        TargetAdapter adapter = new TargetAdapter(target);
        PENDING.remove(adapter);
        PENDING.add(adapter);
        creator.into(adapter);
    }

    /** A real Target handing on to an {@link ac}; adapters of the same ac are equal. */
    private static class TargetAdapter implements Target {
        private final ac target;

        TargetAdapter(ac target) {
            this.target = target;
        }

        @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            PENDING.remove(this);
            target.onBitmapLoaded(bitmap, s.d_2.valueOf(from.name()));
        }

        @Override public void onBitmapFailed(Drawable errorDrawable) {
            PENDING.remove(this);
            target.onBitmapFailed(errorDrawable);
        }

        @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
            target.onPrepareLoad(placeHolderDrawable);
        }

        @Override public boolean equals(Object o) {
            return o instanceof TargetAdapter && ((TargetAdapter) o).target == target;
        }

        @Override public int hashCode() {
            return System.identityHashCode(target);
        }
    }
}
