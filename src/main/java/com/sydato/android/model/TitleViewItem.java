package com.sydato.android.model;

import android.support.v7.app.ActionBar;

import com.sydato.android.ui.view.ImageSource;

/** What the action bar shows: an icon and a title (null: none) and a navigation mode. */
public class TitleViewItem {
    public final ImageSource<ActionBar> icon;
    public final String title;
    public final int actionBarNavMode;

    public TitleViewItem(ImageSource<ActionBar> icon, String title, int actionBarNavMode) {
        this.icon = icon;
        this.title = title;
        this.actionBarNavMode = actionBarNavMode;
    }
}
