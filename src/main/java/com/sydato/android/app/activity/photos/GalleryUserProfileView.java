/*
 * Shows the username of an album photo and hides itself when that name is null or empty, so no
 * blank line takes space.
 */
package com.sydato.android.app.activity.photos;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.android.rest.model.AlbumPhoto;

public class GalleryUserProfileView extends TextView {

    public GalleryUserProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(AlbumPhoto photo) {
        setText(photo.getUsername());
        setVisibility(TextUtils.isEmpty(photo.getUsername()) ? GONE : VISIBLE);
    }
}
