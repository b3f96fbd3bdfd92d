/*
 * Reads an installed guide's bundle by product identifier: image files under its folder, and
 * sponsor rows from its database, both located through GuideBundle.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BundlePersistence {
    private final Context mContext;

    public BundlePersistence(Context context) {
        mContext = context;
    }

    public File getImageAsFile(String productIdentifier, String fileName) {
        File file = GuideBundle.getFile(mContext, productIdentifier, fileName);
        // A missing path or a directory gives null, so callers get only files that exist.
        return file.isFile() ? file : null;
    }

    public List<Sponsor> getSponsors(String productIdentifier) {
        List<Sponsor> sponsors = new ArrayList<>();
        SQLiteDatabase db = GuideBundle.openDatabase(mContext, productIdentifier);
        // A guide that isn't installed has no database, so it yields an empty list.
        if (db == null) {
            return sponsors;
        }
        // The cursor closes first, then the database, in reverse order of the resources.
        try (db; Cursor cursor = db.rawQuery("SELECT name, image FROM sponsor ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                // Sponsors keep id order; unlike getImageAsFile, the image file isn't checked for
                // existence.
                sponsors.add(new Sponsor(cursor.getString(0),
                        GuideBundle.getFile(mContext, productIdentifier, cursor.getString(1))));
            }
        }
        return sponsors;
    }

    public static class Sponsor {
        public final String name;
        public final File image;

        Sponsor(String name, File image) {
            this.name = name;
            this.image = image;
        }
    }
}
