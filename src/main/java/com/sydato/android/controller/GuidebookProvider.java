package com.sydato.android.controller;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.ui.view.Provider;

public class GuidebookProvider implements Provider {

    @Override
    public String getProvider() {
        return "guidebook";
    }

    @Override
    public String getTitle() {
        return "Email";
    }

    @Override
    public int getButtonId() {
        return R.id.providerAction;
    }

    @Override
    public void setIcon(ImageView icon) {
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.EMAIL);
    }

    /** The credentials are the ones typed into the form, so there is nothing to ask for. */
    @Override
    public void getCredentials(ProviderListener listener) {
        listener.onCancelled();
    }
}
