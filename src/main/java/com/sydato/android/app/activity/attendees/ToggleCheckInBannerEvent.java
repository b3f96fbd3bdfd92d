/*
 * Immutable event whose show flag says whether the check-in banner should be visible.
 */
package com.sydato.android.app.activity.attendees;

public class ToggleCheckInBannerEvent {
    public final boolean show;

    public ToggleCheckInBannerEvent(boolean show) {
        this.show = show;
    }
}
