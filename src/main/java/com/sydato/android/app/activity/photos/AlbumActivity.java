/*
 * Shows an album one photo at a time, with previous and next buttons. The album id arrives as the
 * "id" extra, and a background Task fetches the album JSON with the session data. Once loaded, the
 * album is stored and its first photo shown. Paging calls show with the position moved by one.
 * show ignores a position outside the album and any tap made before the album has loaded.
 */
package com.sydato.android.app.activity.photos;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.GuideActivity;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.AlbumPhoto;

import java.io.IOException;
import java.util.List;

public class AlbumActivity extends GuideActivity {
    private GalleryPhotoView mPhotoView;
    private Album mAlbum;
    private int mPosition;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        final long albumId = getIntent().getLongExtra("id", 0);
        mPhotoView = new GalleryPhotoView(findViewById(R.id.photoPage), albumId);
        View.OnClickListener pager = new View.OnClickListener() {
            @Override public void onClick(View view) {
                show(mPosition + (view.getId() == R.id.nextPhoto ? 1 : -1));
            }
        };
        findViewById(R.id.previousPhoto).setOnClickListener(pager);
        findViewById(R.id.nextPhoto).setOnClickListener(pager);

        // The application context is captured, so the queued task keeps no reference to the
        // activity.
        final Context context = getApplicationContext();
        new Task<Album>() {
            @Override protected Album execute() throws Cancelled {
                try {
                    return new Gson().fromJson(RequestQueue.send(context,
                            (String) SessionState.getInstance(context).getData(), "GET", "/ua/v1/album/" + albumId + "/", null), Album.class);
                } catch (IOException e) {
                    // A failed request cancels the task, and mAlbum stays null, so the paging
                    // buttons do nothing.
                    throw new Cancelled();
                }
            }

            @Override protected void onPostExecute() {
                mAlbum = getResult();
                show(0);
            }
        }.queue();
    }

    private void show(int position) {
        // For a three-photo album, position 3 or -1 is dropped and mPosition keeps its old value,
        // so paging stops at the ends.
        if (mAlbum != null && position >= 0 && position < mAlbum.photos.size()) {
            mPosition = position;
            mPhotoView.showPhoto(mAlbum.photos.get(position), mAlbum.canShare);
        }
    }

    static class Album {
        @SerializedName("can_share") boolean canShare;
        List<AlbumPhoto> photos;
    }
}
