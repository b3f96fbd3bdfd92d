/*
 * Builds one greenDAO session over an open SQLiteDatabase, creating a DAO for each of the three
 * entity types and registering it against its entity class. The base session uses those
 * registrations to route entity-level calls to the right DAO, while the getters hand out the same
 * DAO instances for the life of the session.
 */
package com.sydato.android;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final MyScheduleItemDao myScheduleItemDao;
    private final MessageDao messageDao;
    private final ProviderAccountDao providerAccountDao;

    public DaoSession(SQLiteDatabase db) {
        super(db);
        myScheduleItemDao = new MyScheduleItemDao(new DaoConfig(db, MyScheduleItemDao.class), this);
        registerDao(MyScheduleItem.class, myScheduleItemDao);
        messageDao = new MessageDao(new DaoConfig(db, MessageDao.class), this);
        registerDao(Message.class, messageDao);
        providerAccountDao = new ProviderAccountDao(new DaoConfig(db, ProviderAccountDao.class), this);
        registerDao(ProviderAccount.class, providerAccountDao);
    }

    public MyScheduleItemDao getMyScheduleItemDao() {
        return myScheduleItemDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public ProviderAccountDao getProviderAccountDao() {
        return providerAccountDao;
    }
}
