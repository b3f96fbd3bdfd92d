/*
 * Shows an album photo's like count and liked state, and toggles the like on tap. A signed-out
 * user is sent to the login screen instead. A signed-in tap sends the request in a background Task
 * and copies the server's count and state back into the photo.
 */
package com.sydato.android.app.activity.photos;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.AlbumPhoto;

import java.io.IOException;

public class GalleryPhotoLikeView extends TextView {
    private AlbumPhoto mPhoto;

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            if (SessionState.getInstance(getContext()).isUserLoggedIn()) {
                toggleLike(mPhoto);
            } else {
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            }
        }
    };

    public GalleryPhotoLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(AlbumPhoto photo) {
        mPhoto = photo;
        // The count picks the plural form and also fills its placeholder; for example, 1 gives the
        // singular text showing 1.
        setText(getResources().getQuantityString(R.plurals.PHOTO_LIKES, photo.getLikes(), photo.getLikes()));
        setActivated(photo.isLiked());
        setOnClickListener(mClickListener);
    }

    private void toggleLike(final AlbumPhoto photo) {
        final Context context = getContext().getApplicationContext();
        new Task<AlbumPhoto>() {
            @Override protected AlbumPhoto execute() throws Cancelled {
                try {
                    return new Gson().fromJson(RequestQueue.send(context, (String) SessionState.getInstance(context).getData(),
                            photo.isLiked() ? "DELETE" : "POST", "/ua/v1/photo/" + photo.getId() + "/like/", null), AlbumPhoto.class);
                } catch (IOException e) {
                    throw new Cancelled();
                }
            }

            @Override protected void onPostExecute() {
                photo.setLikes(getResult().getLikes());
                photo.setLiked(getResult().isLiked());
                // The view may have been rebound to another photo while the request ran. The photo
                // object is updated either way, but only the view still showing it is redrawn.
                if (photo == mPhoto) {
                    bind(photo);
                }
            }
        }.queue();
    }
}
