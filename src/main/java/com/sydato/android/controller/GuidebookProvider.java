package com.sydato.android.controller;

import com.sydato.android.R;
import com.sydato.android.ui.view.Provider;

/**
 * Sign-in with the email and password typed into the sign-in form.
 */
public class GuidebookProvider implements Provider {

    @Override
    public String getProvider() {
        return "guidebook";
    }

    @Override
    public int getButtonId() {
        return R.id.providerAction;
    }

    /** The credentials are the ones typed into the form, so there is nothing to ask for. */
    @Override
    public void getCredentials(ProviderListener listener) {
        listener.onCancelled();
    }
}
