/*
 * An event carrying a single flag for whether the alphabet indexer is visible.
 */
package com.sydato.android.messaging.event;

public class AlphabetIndexerVisibilityEvent {
    public final boolean visible;

    public AlphabetIndexerVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
