package com.sydato.android.testutil;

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
    public static void insert(Context context, String productIdentifier, String table, Object... columnsAndValues) {
        String[] columns = new String[columnsAndValues.length / 2];
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = (String) columnsAndValues[2 * i];
            values[i] = columnsAndValues[2 * i + 1];
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                GuideBundle.getFile(context, productIdentifier, GuideBundle.DATABASE), null);
        try {
            db.execSQL("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
                    + "?, ".repeat(columns.length - 1) + "?)", values);
        } finally {
            db.close();
        }
    }
}
