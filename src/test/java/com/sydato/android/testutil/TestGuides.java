package com.sydato.android.testutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.persistence.GuideBundle;

import java.io.File;

/** Installs a guide bundle as test input, the way a downloaded guide lies on the device. */
public class TestGuides {

    /** Creates the bundle folder and its database with the schema and the guide row; returns the folder. */
    public static File install(Context context, long guideId, String productIdentifier, String name) {
        File dir = GuideBundle.getDir(context, productIdentifier);
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, GuideBundle.DATABASE), null);
        try {
            GuideBundle.createTables(db);
        } finally {
            db.close();
        }
        insert(context, productIdentifier, "guide", "id", guideId, "product_identifier", productIdentifier, "name", name);
        return dir;
    }

    /** Inserts one row into a table of an installed guide's database: column, value, column, value... */
    public static long insert(Context context, String productIdentifier, String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            String column = (String) columnsAndValues[i];
            Object value = columnsAndValues[i + 1];
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                GuideBundle.getFile(context, productIdentifier, GuideBundle.DATABASE).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        try {
            return db.insertOrThrow(table, null, values);
        } finally {
            db.close();
        }
    }
}
