package com.sydato.android.messaging.event;

/**
 * Shows or hides the list's alphabet index.
 */
public class AlphabetIndexerVisibilityEvent {
    public final boolean visible;

    public AlphabetIndexerVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
