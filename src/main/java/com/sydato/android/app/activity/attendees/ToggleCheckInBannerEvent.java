package com.sydato.android.app.activity.attendees;

/**
 * Shows or hides the check-in banner.
 */
public class ToggleCheckInBannerEvent {
    public final boolean show;

    public ToggleCheckInBannerEvent(boolean show) {
        this.show = show;
    }
}
