/*
 * Stores the user's provider accounts in the app database, through a ProviderAccountDao taken from
 * a new app session.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.ProviderAccount;
import com.sydato.android.ProviderAccountDao;

import java.util.List;

public class ProviderAccountsPersistence {
    private final ProviderAccountDao mDao;

    public ProviderAccountsPersistence(Context context) {
        mDao = new GuidebookDatabase(context).newAppSession().getProviderAccountDao();
    }

    public void clearProviders() {
        mDao.deleteAll();
    }

    /** Replaces the stored accounts with these (none when null). */
    public void updateProviders(List<ProviderAccount> accounts) {
        // Deleting first means a null or empty list leaves no accounts at all; the new ones are
        // inserted in one transaction.
        mDao.deleteAll();
        if (accounts != null) {
            mDao.insertInTx(accounts);
        }
    }
}
