/*
 * Shows one album photo on a gallery page and handles its download and share actions. The
 * constructor finds the child views and attaches the tap, download and share listeners. showPhoto
 * then fills the image, caption, profile, likes, timestamp and share button for each photo.
 * Picasso delivers the image to the target field, which stores it in mBitmap. getBitmap and
 * downloadPhoto read that shared field, so a download saves whatever bitmap arrived last, or null
 * if none is held. Sharing builds a link from the guide id, albumId and the current photo's id.
 */
package com.sydato.android.app.activity.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.util.GlobalsUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;

public class GalleryPhotoView {

    /**
     * The three %d slots take GlobalsUtil.GUIDE_ID, albumId and the photo id, in that order, in
     * GalleryShareable.getContent. For example, 7, 12 and 345 give a path ending
     * guide/7/album/12/photo/345/.
     */
    private final static String SHARE_PHOTO = "http://guide-share.example/guide/%d/album/%d/photo/%d/";

    /*Less than 5 minutes counts as "just now"*/
    private final static int JUST_NOW_THRESHOLD = 300000;

    private final Context context;

    private final View loadingView;
    private final LinearLayout textContainer;
    private final RelativeLayout footerContainer;
    private final View topGradient;
    private final View bottomGradient;
    private final TextView captionView;
    private final GalleryUserProfileView profileView;
    private final GalleryPhotoLikeView photoLikeView;
    private final TextView timestampView;
    private final ImageViewTouch photoView;
    private final ImageButton downloadButton;
    private final ImageButton shareButton;

    /**
     * Replaced by every showPhoto call, even with null. downloadPhoto checks it for null, and
     * GalleryShareable reads its id.
     */
    private AlbumPhoto photo;
    /**
     * The last bitmap Picasso delivered to target. It is recycled and cleared to null when a later
     * load fails.
     */
    private Bitmap mBitmap;
    private long albumId;

    /**
     * The view holder must contain every id looked up here, since the casts and listener calls
     * assume they exist. The listener fields are declared below, but field initializers run before
     * the constructor body, so they are already set when they are attached.
     */
    public GalleryPhotoView(View viewHolder, long albumId) {

        context = viewHolder.getContext();
        loadingView = viewHolder.findViewById(R.id.loadingGalleryPhoto);
        textContainer = (LinearLayout) viewHolder.findViewById(R.id.textContainer);
        footerContainer = (RelativeLayout) viewHolder.findViewById(R.id.footerContainer);
        topGradient = viewHolder.findViewById(R.id.topGradient);
        bottomGradient = viewHolder.findViewById(R.id.bottomGradient);
        captionView = (TextView) viewHolder.findViewById(R.id.caption);
        profileView = (GalleryUserProfileView) viewHolder.findViewById(R.id.userProfile);
        photoLikeView = (GalleryPhotoLikeView) viewHolder.findViewById(R.id.likeContainer);
        timestampView = (TextView) viewHolder.findViewById(R.id.timestamp);
        photoView = (ImageViewTouch) viewHolder.findViewById(R.id.photo_view);
        photoView.setSingleTapListener(photoTapListener);
        downloadButton = (ImageButton) viewHolder.findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(downloadClickListener);
        shareButton = (ImageButton) viewHolder.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(shareClickListener);

        this.albumId = albumId;
    }

    /**
     * With a null photo, only the field is cleared and the views keep the previous photo's
     * content. canShare decides for each photo whether the share button takes space (VISIBLE) or
     * none (GONE).
     */
    public void showPhoto(AlbumPhoto photo, boolean canShare) {
        this.photo = photo;
        if (photo != null) {
            loadPhoto(photo.getUrl());
            showCaption(photo);
            profileView.bind(photo);
            photoLikeView.bind(photo);
            showTimestamp(photo);
            shareButton.setVisibility(canShare ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Kept in a field because Picasso holds targets only weakly. A target made inside loadPhoto
     * could be collected before the image arrives.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            mBitmap = bitmap;
            photoView.setImageBitmap(bitmap);

            // The loading view is hidden only on success. A failed load leaves it showing.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed load drops any bitmap kept from an earlier load, so getBitmap returns null
            // afterwards. The image view lets go of it first, so it never draws a recycled bitmap.
            if (mBitmap != null) {
                photoView.setImageBitmap(null);
                mBitmap.recycle();
                mBitmap = null;
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A new shareable is built on each click, so it reads the photo that is current at the
            // time of the click.
            new Sharer(context).share(new GalleryShareable());
        }
    };

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            downloadPhoto();
        }
    };

    private ImageViewTouch.OnImageViewTouchSingleTapListener photoTapListener =
            new ImageViewTouch.OnImageViewTouchSingleTapListener(){

                @Override
                public void onSingleTapConfirmed() {
                    // A tap toggles the overlay. If it is visible, the four views fade out and
                    // become INVISIBLE, keeping their layout space. Otherwise they fade back in.
                    // One Animation instance is shared so all four move together.
                    if (textContainer.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                        textContainer.setAnimation(animation);
                        footerContainer.setAnimation(animation);
                        topGradient.setAnimation(animation);
                        bottomGradient.setAnimation(animation);
                        textContainer.setVisibility(View.INVISIBLE);
                        footerContainer.setVisibility(View.INVISIBLE);
                        topGradient.setVisibility(View.INVISIBLE);
                        bottomGradient.setVisibility(View.INVISIBLE);
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                        textContainer.setAnimation(animation);
                        footerContainer.setAnimation(animation);
                        topGradient.setAnimation(animation);
                        bottomGradient.setAnimation(animation);
                        textContainer.setVisibility(View.VISIBLE);
                        footerContainer.setVisibility(View.VISIBLE);
                        topGradient.setVisibility(View.VISIBLE);
                        bottomGradient.setVisibility(View.VISIBLE);
                    }
                }
            };

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * A null url or context skips the load. The application context is passed so Picasso is not
     * tied to the hosting activity.
     */
    private void loadPhoto(String url) {

        if (url != null && context != null) {
            Picasso.with(context.getApplicationContext())
                    .load(url)
                    .into(target);

        }
    }

    private void showTimestamp(AlbumPhoto photo) {

        // The upload time is compared with System.currentTimeMillis, so it is milliseconds since
        // the epoch. Zero or a negative value hides the timestamp.
        if (photo.getUploaded() > 0) {
            String timestamp;
            // A photo uploaded 120000 ms ago is under 300000 and shows JUST_NOW. One uploaded
            // 600000 ms ago gets the platform's relative text in upper case.
            if (System.currentTimeMillis() - photo.getUploaded() < JUST_NOW_THRESHOLD) {
                timestamp = context.getString(R.string.JUST_NOW);
            } else {
                timestamp = DateUtils.getRelativeTimeSpanString(photo.getUploaded()).toString().toUpperCase();
            }
            timestampView.setText(timestamp);
            timestampView.setVisibility(View.VISIBLE);
        } else {
            timestampView.setVisibility(View.GONE);
        }
    }

    private void showCaption(AlbumPhoto photo) {

        // A null caption counts as empty here.
        if (TextUtils.isEmpty(photo.getCaption())) {
            captionView.setVisibility(View.GONE);

            // The timestamp shows when the photo has an upload time (see showTimestamp).
            if (photo.getUploaded() > 0) {
                /*Ensure that the image timestamp will be aligned with the image username*/
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) timestampView.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, profileView.getId());
                timestampView.setLayoutParams(lp);
            }

        } else {
            // Below a caption the timestamp is not aligned with the username.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) timestampView.getLayoutParams();
            // A rule anchor of 0 clears ALIGN_BOTTOM. The layout params outlive a single showPhoto
            // call, so this undoes the alignment set for an earlier photo without a caption.
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            timestampView.setLayoutParams(lp);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) captionView.getLayoutParams();
            // The caption is indented by the dimension only when a username is shown beside it.
            // Otherwise its left margin is reset to 0.
            if (TextUtils.isEmpty(photo.getUsername())) {
                params.setMargins(0, 0, 0, 0);
            } else {
                int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.photo_gallery_caption_indent);
                params.setMargins(paddingLeft, 0, 0, 0);
            }
            captionView.setLayoutParams(params);
            captionView.setVisibility(View.VISIBLE);
            captionView.setText(photo.getCaption());
        }
    }

    private void downloadPhoto() {

        if (photo != null) {
            // The filename is the last segment of the url split on "/". For example, a url ending
            // /photos/abc.jpg yields abc.jpg.
            String[] folders = photo.getUrl().split("/");
            String filename = folders[folders.length - 1];
            // The path is the external storage root, the folder name from resources, and a
            // trailing separator.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + context.getString(R.string.DOWNLOAD_PHOTO_FOLDER) + File.separator;

            // getBitmap returns null until a load succeeds, or after a failed load.
            SavePhotoUtil.saveToSdCard(context, getBitmap(), path, filename);
        }
    }

    /**
     * An inner class, so each method reads the enclosing context, albumId and current photo at
     * call time.
     */
    private class GalleryShareable implements Sharer.Shareable {
        @Override
        public String getShareMessage() {
            return context.getString(R.string.SHARE_PHOTO);
        }

        @Override
        public String getTitle() {
            // If GlobalsUtil.GUIDE is null, an empty string fills the guide name slot in both the
            // title and the content.
            return context.getString(
                    R.string.SHARE_MESSAGE_PHOTO_EMAIL_SUBJECT,
                    GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getName() : "");
        }

        @Override
        public String getContent() {
            String link = String.format(SHARE_PHOTO, GlobalsUtil.GUIDE_ID, albumId, photo.getId());
            return context.getString(R.string.SHARE_MESSAGE_PHOTO,
                    GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getName() : "", link);
        }

        @Override
        public TrackerEvent getTrackerEvent() {
            // Records a SocialShare event carrying the guide id, the content type Photo and this
            // photo's id.
            return new TrackerEventBuilder().setEvent("SocialShare")
                    .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                    .addProperty("content_type", "Photo")
                    .addProperty("content_id", photo.getId())
                    .build();
        }
    }
}
