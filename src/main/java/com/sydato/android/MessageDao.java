/*
 * Maps Message beans onto the MESSAGE SQLite table for greenDAO: createTable defines the table,
 * bindValues copies an entity into a prepared statement, and the readEntity pair rebuild one from
 * a cursor row. Column order is shared by the Properties ordinals, the table definition, the bind
 * indexes (ordinal plus one) and the cursor offsets, so a column change has to touch all four
 * together.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MessageDao extends AbstractDao<Message, Long> {
    public static final String TABLENAME = "MESSAGE";

    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property; its column is named _id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property InboxId = new Property(1, long.class, "inboxId", false, "INBOX_ID");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property Text = new Property(3, String.class, "text", false, "TEXT");
        public static final Property Sent = new Property(4, long.class, "sent", false, "SENT");
        public static final Property Read = new Property(5, boolean.class, "read", false, "READ");
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false,
        // SQLite fails if MESSAGE already exists. _id as INTEGER PRIMARY KEY lets SQLite assign it
        // when left unbound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'MESSAGE' ("
                + "'_id' INTEGER PRIMARY KEY ,"
                + "'INBOX_ID' INTEGER NOT NULL ,"
                + "'TITLE' TEXT,"
                + "'TEXT' TEXT,"
                + "'SENT' INTEGER NOT NULL ,"
                + "'READ' INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Resets every slot first, so a null title or text stays NULL instead of keeping the
        // previous entity's bound value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getInboxId());
        if (entity.getTitle() != null) {
            stmt.bindString(3, entity.getTitle());
        }
        if (entity.getText() != null) {
            stmt.bindString(4, entity.getText());
        }
        stmt.bindLong(5, entity.getSent());
        // The boolean is stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(6, entity.getRead() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Message entity, int offset) {
        // Columns are read at offset plus ordinal, so with offset 3 the id comes from column 3 and
        // read from column 8.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setInboxId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSent(cursor.getLong(offset + 4));
        entity.setRead(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // Copies the SQLite-assigned row id back into the bean so later updates target the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Message entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
