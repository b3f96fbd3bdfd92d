/*
 * Looks up one event in a guide's own SQLite database, opened by the guide's product identifier,
 * and builds a GuideEvent from its row.
 */
package com.sydato.android.persistence.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.GuideBundle;

import org.joda.time.Interval;

public class DaoGuideEventProvider implements GuideEventProvider {
    private final Context mContext;

    public DaoGuideEventProvider(Context context) {
        mContext = context;
    }

    @Override
    public GuideEvent getGuideEvent(GuideProvider guide, long eventId) {
        SQLiteDatabase db = GuideBundle.openDatabase(mContext, guide.getProductIdentifier());
        if (db == null) {
            return null;
        }
        // Both the database and the cursor are closed when the block ends, whether it returns or
        // throws.
        try (db; Cursor cursor = db.rawQuery("SELECT id, name, start_time, end_time FROM event WHERE id = ?",
                new String[]{String.valueOf(eventId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Columns follow the SELECT order; start and end become a Joda Interval, which throws
            // when the end is before the start.
            return new GuideEvent(cursor.getLong(0), cursor.getString(1),
                    new Interval(cursor.getLong(2), cursor.getLong(3)));
        }
    }
}
