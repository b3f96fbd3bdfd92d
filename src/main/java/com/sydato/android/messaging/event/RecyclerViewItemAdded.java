/*
 * An event carrying one value: the position of the added item.
 */
package com.sydato.android.messaging.event;

public class RecyclerViewItemAdded {
    public final int position;

    public RecyclerViewItemAdded(int position) {
        this.position = position;
    }
}
