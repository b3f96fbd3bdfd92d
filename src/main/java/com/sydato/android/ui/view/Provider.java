package com.sydato.android.ui.view;

import com.sydato.android.controller.ProviderListener;

/**
 * A way to sign in ("guidebook" for email and password, or an outside account).
 */
public interface Provider {

    /** The provider's name, as the backend knows it. */
    String getProvider();

    /** The id of the provider's button. */
    int getButtonId();

    /** Gets the user's credentials and reports them, a cancel or an error to the listener. */
    void getCredentials(ProviderListener listener);
}
