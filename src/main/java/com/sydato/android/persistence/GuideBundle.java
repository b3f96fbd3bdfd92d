package com.sydato.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/** An installed guide: a folder named by its product identifier, with its database and files. */
public class GuideBundle {
    public static final String DATABASE = "guide.db";

    /** The guide database's tables. Times are epoch milliseconds; file names are relative to the bundle folder. */
    public static final String[] SCHEMA = {
            "CREATE TABLE guide (id INTEGER PRIMARY KEY, product_identifier TEXT NOT NULL, name TEXT)",
            "CREATE TABLE event (id INTEGER PRIMARY KEY, name TEXT, start_time INTEGER NOT NULL, end_time INTEGER NOT NULL)",
            "CREATE TABLE tour_stop (id INTEGER PRIMARY KEY, tour_id INTEGER NOT NULL, name TEXT)",
            "CREATE TABLE tour_media (id INTEGER PRIMARY KEY, tour_id INTEGER NOT NULL, tour_stop_id INTEGER NOT NULL,"
                    + " tour_stop_point_id INTEGER, plays_enroute INTEGER, file TEXT)",
            // the drawer menu: top-level items have no parent_id; an item with children is a folder
            "CREATE TABLE menu_item (id INTEGER PRIMARY KEY, parent_id INTEGER, position INTEGER NOT NULL DEFAULT 0,"
                    + " name TEXT, purpose TEXT, url TEXT)",
            "CREATE TABLE sponsor (id INTEGER PRIMARY KEY, name TEXT, image TEXT)",
    };

    public static File getDir(Context context, String productIdentifier) {
        return new File(context.getFilesDir(), productIdentifier);
    }

    public static File getFile(Context context, String productIdentifier, String fileName) {
        return new File(getDir(context, productIdentifier), fileName);
    }

    public static void createTables(SQLiteDatabase db) {
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    /** Opens the guide's database read-only, or returns null when the guide is not installed. */
    public static SQLiteDatabase openDatabase(Context context, String productIdentifier) {
        File file = getFile(context, productIdentifier, DATABASE);
        if (!file.isFile()) {
            return null;
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
