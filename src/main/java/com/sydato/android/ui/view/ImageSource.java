package com.sydato.android.ui.view;

/**
 * An image that can be put on a target (a view, the action bar...).
 */
public interface ImageSource<T> {
    void set(T target);
}
