package com.sydato.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image on the device for the avatar: the image is cropped to a centred
 * square, written to a file in the cache dir and handed to the listener.
 */
public class ProfileImagesEditor {
    private static final int REQUEST_PICK_AVATAR = 301;
    private static final int AVATAR_SIZE = 512;

    private final Activity mActivity;
    private Listener mListener;

    public ProfileImagesEditor(Activity activity) {
        mActivity = activity;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Opens the device's image picker. */
    public void onAvatarClicked() {
        mListener.onPickStarted();
        mActivity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_AVATAR);
    }

    /** Crops a picked image into the avatar; false for the result of another request. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_AVATAR) {
            return false;
        }
        mListener.onPickDone();
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            mListener.onCropStarted();
            File avatar = crop(data.getData());
            mListener.onCropDone();
            if (avatar != null) {
                mListener.onAvatarSet(avatar);
            }
        }
        return true;
    }

    private File crop(Uri image) {
        try (InputStream in = mActivity.getContentResolver().openInputStream(image)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            int size = Math.min(side, AVATAR_SIZE);
            // a new name each time, so Picasso doesn't show an earlier pick from its cache
            File file = new File(mActivity.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createScaledBitmap(square, size, size, true).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public interface Listener {
        void onPickStarted();

        void onPickDone();

        void onCropStarted();

        void onCropDone();

        void onAvatarSet(File avatar);

        void onCoverSet(File cover);
    }
}
