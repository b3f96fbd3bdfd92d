/*
 * Maps a tour media record to the URI of its file inside the guide bundle named by mGuideKey.
 */
package com.sydato.android.app.activity.tour.media;

import android.content.Context;
import android.net.Uri;

import com.sydato.android.app.activity.tour.TourPersistence;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.persistence.GuideBundle;

import java.io.File;

public class TourMediaFileManager {
    private final String mGuideKey;

    public TourMediaFileManager(String guideKey, TourPersistence tourPersistence) {
        mGuideKey = guideKey;
    }

    public Uri getMediaFileUri(Context context, GuideTourMedia media) {
        if (media.getFile() == null) {
            return null;
        }
        File file = GuideBundle.getFile(context, mGuideKey, media.getFile());
        // Null both when the media names no file and when that file is not present as a regular
        // file, so callers need not check the disk.
        return file.isFile() ? Uri.fromFile(file) : null;
    }
}
