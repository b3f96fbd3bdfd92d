package com.sydato.android.app.activity.registration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sydato.android.ui.view.Provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the buttons of the sign-in providers the app offers besides email: a tap on a provider's
 * button ({@link Provider#getButtonId()}) goes to the listener.
 */
public class ProviderContainerView extends LinearLayout {
    /** The providers with a button here; each one the app offers is added in the constructor. */
    private final List<Provider> mProviders = new ArrayList<>();

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(final LoginProviderViewListener listener) {
        for (final Provider provider : mProviders) {
            findViewById(provider.getButtonId()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(provider);
                }
            });
        }
    }
}
