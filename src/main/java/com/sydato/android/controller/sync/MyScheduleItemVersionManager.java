/*
 * Syncs the user's schedule items under the name "myschedule", reading and writing them through
 * MyScheduleItemDao.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.persistence.GuidebookDatabase;

import java.util.Arrays;

public class MyScheduleItemVersionManager extends VersionManager {

    public MyScheduleItemVersionManager() {
        super("myschedule");
    }

    @Override
    protected void store(Context context, JsonArray items) {
        // Gson maps the backend's items straight onto MyScheduleItem fields, and rows with the
        // same key are replaced.
        dao(context).insertOrReplaceInTx(Arrays.asList(new Gson().fromJson(items, MyScheduleItem[].class)));
    }

    @Override
    protected JsonArray editedAfter(Context context, long time) {
        // Only items whose Edited value is strictly greater than the time are returned, serialized
        // back to JSON by Gson.
        return new Gson().toJsonTree(dao(context).queryBuilder()
                .where(MyScheduleItemDao.Properties.Edited.gt(time)).list()).getAsJsonArray();
    }

    private static MyScheduleItemDao dao(Context context) {
        // Each call builds a new database helper and session.
        return new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
    }
}
