package com.sydato.android.messaging.event;

/**
 * A row was inserted into a list at this position.
 */
public class RecyclerViewItemAdded {
    public final int position;

    public RecyclerViewItemAdded(int position) {
        this.position = position;
    }
}
