/*
 * Maps MyScheduleItem beans onto the MY_SCHEDULE_ITEM SQLite table for greenDAO, in the same
 * layout as the other DAOs: Properties ordinals, createTable column order, bind indexes (ordinal
 * plus one) and cursor offsets all line up. Unlike MessageDao every column is nullable, so
 * bindValues and readEntity route each value through null-aware helpers that map a null field to
 * SQL NULL and back.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MyScheduleItemDao extends AbstractDao<MyScheduleItem, Long> {
    public static final String TABLENAME = "MY_SCHEDULE_ITEM";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property GuideId = new Property(1, Long.class, "guideId", false, "GUIDE_ID");
        public static final Property ProductIdentifier = new Property(2, String.class, "productIdentifier", false, "PRODUCT_IDENTIFIER");
        public static final Property Edited = new Property(3, Long.class, "edited", false, "EDITED");
        public static final Property Received = new Property(4, Long.class, "received", false, "RECEIVED");
        public static final Property Hidden = new Property(5, Boolean.class, "hidden", false, "HIDDEN");
        public static final Property Prior = new Property(6, Long.class, "prior", false, "PRIOR");
    }

    public MyScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // No column carries NOT NULL, so a bean with every field null can still be inserted; _id
        // is then assigned by SQLite.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'MY_SCHEDULE_ITEM' ("
                + "'_id' INTEGER PRIMARY KEY ,"
                + "'GUIDE_ID' INTEGER,"
                + "'PRODUCT_IDENTIFIER' TEXT,"
                + "'EDITED' INTEGER,"
                + "'RECEIVED' INTEGER,"
                + "'HIDDEN' INTEGER,"
                + "'PRIOR' INTEGER);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyScheduleItem entity) {
        // Every skipped bind below relies on the slot being NULL after this call rather than
        // holding the previous entity's value.
        stmt.clearBindings();
        bindLong(stmt, 1, entity.getId());
        bindLong(stmt, 2, entity.getGuideId());
        if (entity.getProductIdentifier() != null) {
            stmt.bindString(3, entity.getProductIdentifier());
        }
        bindLong(stmt, 4, entity.getEdited());
        bindLong(stmt, 5, entity.getReceived());
        if (entity.getHidden() != null) {
            // A null hidden is left unbound (NULL), true binds 1 and false binds 0.
            stmt.bindLong(6, entity.getHidden() ? 1L : 0L);
        }
        bindLong(stmt, 7, entity.getPrior());
    }

    /**
     * Binds only a non-null value; for null the slot stays as clearBindings left it, that is NULL.
     */
    private static void bindLong(SQLiteStatement stmt, int index, Long value) {
        if (value != null) {
            stmt.bindLong(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected MyScheduleItem readEntity(Cursor cursor, int offset) {
        MyScheduleItem entity = new MyScheduleItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MyScheduleItem entity, int offset) {
        // Example with offset 0: a row (5, NULL, 'x', ...) gives id 5, guideId null and
        // productIdentifier "x".
        entity.setId(getLong(cursor, offset));
        entity.setGuideId(getLong(cursor, offset + 1));
        entity.setProductIdentifier(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEdited(getLong(cursor, offset + 3));
        entity.setReceived(getLong(cursor, offset + 4));
        // NULL reads as null, 0 as false and any other integer as true, mirroring the binding
        // above.
        entity.setHidden(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setPrior(getLong(cursor, offset + 6));
    }

    /**
     * Returns null for a NULL column instead of a number, keeping nullable longs distinct from 0.
     */
    private static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    @Override
    protected Long updateKeyAfterInsert(MyScheduleItem entity, long rowId) {
        // If an id was bound, SQLite's rowid equals it; if not, this stores the generated one in
        // the bean.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(MyScheduleItem entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
