package com.sydato.android.ui.view;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.controller.ProviderListener;

public interface Provider {

    String getTitle();

    /** The provider's name, as the backend knows it. */
    String getProvider();

    int getButtonId();

    void setIcon(ImageView icon);

    /** Gets the user's credentials and reports them, a cancel or an error to the listener. */
    void getCredentials(ProviderListener listener);

    /** Says that the provider is already connected. */
    String getDescriptionString(Context context);
}
