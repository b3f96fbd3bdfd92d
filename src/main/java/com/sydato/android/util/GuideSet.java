/*
 * Looks up installed guides by opening a guide bundle's SQLite database and reading its guide row.
 * The one shared instance handed out by get() holds no state, so every lookup goes back to disk.
 * getGuides treats each entry name in the app's files directory as a product identifier, sorts the
 * names, and keeps those for which get yields a guide, so entries that open no database are
 * skipped.
 */
package com.sydato.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.GuidebookApplication;
import com.sydato.android.persistence.GuideBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The installed guides, read from disk on each call. */
public class GuideSet {
    private static final GuideSet INSTANCE = new GuideSet();

    public static GuideSet get() {
        return INSTANCE;
    }

    public Guide get(String productIdentifier) {
        if (productIdentifier == null) {
            return null;
        }
        SQLiteDatabase db = GuideBundle.openDatabase(getContext(), productIdentifier);
        if (db == null) {
            return null;
        }
        // The database and cursor are both closed when the block exits, the return included; only
        // the first row is read, and an empty table yields null.
        try (db; Cursor cursor = db.rawQuery("SELECT id, product_identifier, name FROM guide", null)) {
            return cursor.moveToFirst() ? new Guide(cursor.getLong(0), cursor.getString(1), cursor.getString(2)) : null;
        }
    }

    public List<Guide> getGuides() {
        List<Guide> guides = new ArrayList<>();
        String[] names = getContext().getFilesDir().list();
        if (names == null) {
            return guides;
        }
        Arrays.sort(names);
        for (String name : names) {
            Guide guide = get(name);
            if (guide != null) {
                guides.add(guide);
            }
        }
        return guides;
    }

    private static Context getContext() {
        return GuidebookApplication.getContext();
    }
}
