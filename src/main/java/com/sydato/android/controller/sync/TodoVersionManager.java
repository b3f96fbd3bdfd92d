package com.sydato.android.controller.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.android.persistence.GuidebookDatabase;

public class TodoVersionManager extends VersionManager {

    public TodoVersionManager() {
        super("todo");
    }

    @Override
    protected void store(Context context, JsonArray items) {
        SQLiteDatabase db = new GuidebookDatabase(context).getWritableDatabase();
        for (JsonElement item : items) {
            JsonObject list = item.getAsJsonObject();
            ContentValues values = new ContentValues();
            // Every item needs id, name and edited. If one is missing, get returns null and the
            // conversion call throws.
            values.put("_id", list.get("id").getAsString());
            values.put("NAME", list.get("name").getAsString());
            values.put("EDITED", list.get("edited").getAsLong());
            // CONFLICT_REPLACE overwrites a row with the same _id instead of failing, so storing
            // the same list twice leaves one row.
            db.insertWithOnConflict("TODO_LIST", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    @Override
    protected JsonArray editedAfter(Context context, long time) {
        JsonArray items = new JsonArray();
        // try-with-resources closes the cursor even when reading a row throws.
        try (Cursor cursor = new GuidebookDatabase(context).getReadableDatabase().rawQuery(
                "SELECT _id, NAME, EDITED FROM TODO_LIST WHERE EDITED > ?", new String[] {String.valueOf(time)})) {
            while (cursor.moveToNext()) {
                JsonObject list = new JsonObject();
                list.addProperty("id", cursor.getString(0));
                list.addProperty("name", cursor.getString(1));
                list.addProperty("edited", cursor.getLong(2));
                items.add(list);
            }
        }
        return items;
    }
}
