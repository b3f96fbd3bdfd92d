package com.sydato.android.activity.menu;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

public interface MenuDelegate {

    /** Returns true when the item was handled, which stops it reaching later delegates. */
    boolean onOptionsItemSelected(MenuItem item);

    void onCreateOptionsMenu(Menu menu);

    void onCreateContextMenu(ContextMenu menu);

    void onContextItemSelected(MenuItem item);
}
