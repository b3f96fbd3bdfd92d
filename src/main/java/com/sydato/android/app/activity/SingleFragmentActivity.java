/*
 * Base activity hosting one fragment: onCreate asks the subclass's makeFragment for it and adds it
 * to the window's content view in a committed transaction.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class SingleFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, makeFragment()).commit();
    }

    protected abstract Fragment makeFragment();
}
