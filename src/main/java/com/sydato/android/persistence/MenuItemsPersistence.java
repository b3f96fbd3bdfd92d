/*
 * Reads a guide's drawer menu from its bundle database and remembers, per guide, the item opened
 * last. Each read opens the database read-only through GuideBundle, runs one query and closes it,
 * so a guide that isn't installed yields nothing. The open item is kept in shared preferences
 * keyed by guide id, so it survives restarts and stays separate for each guide.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.guide.GuideMenuItem;

import java.util.ArrayList;
import java.util.List;

/** A guide's drawer menu (table menu_item) and which item is open. */
public class MenuItemsPersistence {
    private static final String PREFS = "MenuItemsPersistence";
    private static final String COLUMNS = "id, name, purpose, url";

    private final Context mContext;
    private final long mGuideId;
    private final String mProductIdentifier;

    public MenuItemsPersistence(Context context, long guideId, String productIdentifier) {
        mContext = context;
        mGuideId = guideId;
        mProductIdentifier = productIdentifier;
    }

    /** The items under the given parent (null: the top level), in menu order. */
    public List<GuideMenuItem> getItems(Long parentId) {
        if (parentId == null) {
            // SQL needs IS NULL here, since parent_id = NULL matches no row.
            return query("parent_id IS NULL ORDER BY position, id");
        }
        // Items sharing a position keep id order.
        return query("parent_id = ? ORDER BY position, id", String.valueOf(parentId));
    }

    public GuideMenuItem getItem(long id) {
        List<GuideMenuItem> items = query("id = ?", String.valueOf(id));
        // id is the primary key, so at most one row matches; none gives null.
        return items.isEmpty() ? null : items.get(0);
    }

    /** The item opened last, or null when none was opened. */
    public GuideMenuItem getCurrentItem() {
        // Key is the guide id as text, e.g. "12"; -1 stands for none saved.
        long id = getPrefs().getLong(String.valueOf(mGuideId), -1);
        // An id whose item is gone from the database also gives null.
        return id == -1 ? null : getItem(id);
    }

    public void setCurrentItem(long id) {
        getPrefs().edit().putLong(String.valueOf(mGuideId), id).apply();
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private List<GuideMenuItem> query(String where, String... args) {
        List<GuideMenuItem> items = new ArrayList<>();
        SQLiteDatabase db = GuideBundle.openDatabase(mContext, mProductIdentifier);
        if (db == null) {
            return items;
        }
        // where is pasted into the SQL, so callers pass fixed fragments and put values in args as
        // ? parameters.
        try (db; Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM menu_item WHERE " + where, args)) {
            while (cursor.moveToNext()) {
                // Columns are read by position in COLUMNS: id, name, purpose, url.
                items.add(new GuideMenuItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3)));
            }
        }
        return items;
    }
}
