package com.sydato.android.app.activity.registration;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.controller.ActivityWrapper;
import com.sydato.android.controller.FacebookProvider;
import com.sydato.android.controller.GoogleNativeProvider;
import com.sydato.android.controller.GoogleWebProvider;
import com.sydato.android.ui.view.Provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the buttons of the sign-in providers the app offers besides email: a tap on a provider's
 * button ({@link Provider#getButtonId()}) goes to the listener. The host activity's results and
 * destruction are handed on to the providers that wait for them.
 */
public class ProviderContainerView extends LinearLayout {
    /** The providers with a button here; each one the app offers is added in the constructor. */
    private final List<Provider> mProviders = new ArrayList<>();

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ObservableActivity activity = (ObservableActivity) context;
        final FacebookProvider facebook = new FacebookProvider(activity);
        // Google through Play services when the device has a Google account, else on the web
        final GoogleNativeProvider googleNative = AccountManager.get(context)
                .getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE).length > 0 ? new GoogleNativeProvider(activity) : null;
        mProviders.add(facebook);
        mProviders.add(googleNative != null ? googleNative : new GoogleWebProvider(new ActivityWrapper(activity)));
        for (Provider provider : mProviders) {
            View button = LayoutInflater.from(context).inflate(R.layout.view_provider_button, this, false);
            button.setId(provider.getButtonId());
            provider.setIcon((ImageView) button.findViewById(R.id.provider_icon));
            ((TextView) button.findViewById(R.id.provider_title)).setText(provider.getTitle());
            addView(button);
        }
        activity.activityObservable.register(new ActivityDelegate.Observer() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                facebook.getUiLifecycleHelper().onActivityResult(requestCode, resultCode, data);
                if (googleNative != null) {
                    googleNative.onActivityResult(requestCode, resultCode, data);
                }
                return false;
            }

            @Override
            public void onDestroy() {
                facebook.getUiLifecycleHelper().onDestroy();
            }
        });
    }

    public List<Provider> getProviders() {
        return mProviders;
    }

    /** Enables or disables the button of the provider of that name (a disabled one is faded). */
    public void setProviderViewEnabled(String providerName, boolean enabled) {
        for (Provider provider : mProviders) {
            if (provider.getProvider().equals(providerName)) {
                View button = findViewById(provider.getButtonId());
                button.setEnabled(enabled);
                button.setAlpha(enabled ? 1f : 0.4f);
            }
        }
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
