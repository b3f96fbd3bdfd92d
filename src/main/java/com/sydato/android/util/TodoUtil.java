package com.sydato.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.R;
import com.sydato.android.controller.sync.TodoVersionManager;
import com.sydato.android.persistence.GuidebookDatabase;

import java.util.UUID;

public class TodoUtil {

    /** Creates the to-do list when there is none; with sync, the new list is also sent to the backend. */
    public static void createTodoListIfNull(Context context, boolean sync) {
        SQLiteDatabase db = new GuidebookDatabase(context).getWritableDatabase();
        // Counting rows rather than checking a flag means a second call after the first insert
        // does nothing.
        if (DatabaseUtils.queryNumEntries(db, "TODO_LIST") == 0) {
            ContentValues list = new ContentValues();
            list.put("_id", UUID.randomUUID().toString());
            list.put("NAME", context.getString(R.string.TODO_LIST_NAME));
            list.put("EDITED", System.currentTimeMillis());
            db.insert("TODO_LIST", null, list);
            if (sync) {
                syncUp(context);
            }
        }
    }

    public static void syncDown(Context context) {
        new TodoVersionManager().syncDown(context);
    }

    public static void syncUp(Context context) {
        new TodoVersionManager().syncUp(context);
    }

    public static void clearTodoDb(Context context) {
        new GuidebookDatabase(context).getWritableDatabase().delete("TODO_LIST", null, null);
    }
}
