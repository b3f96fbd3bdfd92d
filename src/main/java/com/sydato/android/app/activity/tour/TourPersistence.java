/*
 * Looks up tour media rows in the SQLite bundle of one product, opening the database on each call
 * and closing it together with the cursor when the call returns.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.persistence.GuideBundle;

public class TourPersistence {
    private final Context mContext;
    private final String mProductIdentifier;

    public TourPersistence(Context context, String productIdentifier) {
        mContext = context;
        mProductIdentifier = productIdentifier;
    }

    /** The first media of the tour stop (only media of a stop point when stopPointsOnly), or null. */
    public GuideTourMedia getTourMediaByTour(long tourId, long tourStopId, boolean stopPointsOnly) {
        SQLiteDatabase db = GuideBundle.openDatabase(mContext, mProductIdentifier);
        if (db == null) {
            return null;
        }
        // Both the database and the cursor are resources of this try, so they are closed on every
        // return path; the optional filter is fixed text, only the two ids are bound, and ORDER BY
        // id LIMIT 1 picks the lowest id.
        try (db; Cursor cursor = db.rawQuery("SELECT tour_stop_point_id, plays_enroute, file FROM tour_media"
                        + " WHERE tour_id = ? AND tour_stop_id = ?"
                        + (stopPointsOnly ? " AND tour_stop_point_id IS NOT NULL" : "") + " ORDER BY id LIMIT 1",
                new String[]{String.valueOf(tourId), String.valueOf(tourStopId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // NULL columns become null objects and a nonzero plays_enroute counts as true, so a
            // row (NULL, 1, "a.mp3") gives no stop point and enroute true.
            return new GuideTourMedia(cursor.isNull(0) ? null : cursor.getLong(0),
                    cursor.isNull(1) ? null : cursor.getInt(1) != 0, cursor.getString(2));
        }
    }
}
