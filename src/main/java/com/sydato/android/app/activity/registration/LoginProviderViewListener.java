package com.sydato.android.app.activity.registration;

import com.sydato.android.ui.view.Provider;

/**
 * Told when the button of a sign-in provider is tapped.
 */
public interface LoginProviderViewListener {
    void onClick(Provider provider);
}
