/*
 * Puts an image onto a target of type T when set is called.
 */
package com.sydato.android.ui.view;

public interface ImageSource<T> {
    void set(T target);
}
