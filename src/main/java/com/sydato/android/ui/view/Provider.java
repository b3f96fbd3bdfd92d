package com.sydato.android.ui.view;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.controller.ProviderListener;

/**
 * A way to sign in ("guidebook" for email and password, or an outside account).
 */
public interface Provider {

    /** The name on the provider's button. */
    String getTitle();

    /** The provider's name, as the backend knows it. */
    String getProvider();

    /** The id of the provider's button. */
    int getButtonId();

    /** Shows the provider's icon. */
    void setIcon(ImageView icon);

    /** Gets the user's credentials and reports them, a cancel or an error to the listener. */
    void getCredentials(ProviderListener listener);

    /** Says that the provider is already connected. */
    String getDescriptionString(Context context);
}
