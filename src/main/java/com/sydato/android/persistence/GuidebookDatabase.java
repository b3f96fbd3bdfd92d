/*
 * Opens the app's own SQLite database, guidebook.db at schema version 1. On first open it creates
 * the schedule, message, provider account and to-do tables. It hands out DaoSessions over its
 * writable connection.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydato.android.DaoSession;
import com.sydato.android.MessageDao;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.ProviderAccountDao;

public class GuidebookDatabase extends SQLiteOpenHelper {
    public static final String NAME = "guidebook.db";

    public GuidebookDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MyScheduleItemDao.createTable(db, false);
        MessageDao.createTable(db, false);
        ProviderAccountDao.createTable(db, false);
        // The to-do table is written as plain SQL, with a text primary key.
        db.execSQL("CREATE TABLE TODO_LIST (_id TEXT PRIMARY KEY, NAME TEXT, EDITED INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DaoSession newAppSession() {
        // Each call makes a new session; getWritableDatabase may create the file and run onCreate
        // first.
        return new DaoSession(getWritableDatabase());
    }
}
