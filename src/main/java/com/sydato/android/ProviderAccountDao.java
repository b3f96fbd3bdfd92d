/*
 * Maps ProviderAccount beans onto the two-column PROVIDER_ACCOUNT SQLite table for greenDAO;
 * Properties ordinals, createTable column order, bind indexes (ordinal plus one) and cursor
 * offsets line up, and both columns accept NULL.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ProviderAccountDao extends AbstractDao<ProviderAccount, Long> {
    public static final String TABLENAME = "PROVIDER_ACCOUNT";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Provider = new Property(1, String.class, "provider", false, "PROVIDER");
    }

    public ProviderAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // _id is INTEGER PRIMARY KEY, so an insert with no id bound gets a new rowid; IF NOT
        // EXISTS is added only when ifNotExists is true.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'PROVIDER_ACCOUNT' ("
                + "'_id' INTEGER PRIMARY KEY ,"
                + "'PROVIDER' TEXT);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProviderAccount entity) {
        // Clears old bindings so a null id or provider is written as NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getProvider() != null) {
            stmt.bindString(2, entity.getProvider());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected ProviderAccount readEntity(Cursor cursor, int offset) {
        ProviderAccount entity = new ProviderAccount();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ProviderAccount entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // The provider column sits at offset plus 1; NULL becomes a null provider.
        entity.setProvider(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(ProviderAccount entity, long rowId) {
        // Stores the row id SQLite used for the insert back into the bean.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ProviderAccount entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
