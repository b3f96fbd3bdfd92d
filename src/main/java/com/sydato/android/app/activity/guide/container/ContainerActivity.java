/*
 * Hosts the container layout on top of GuideActivity and supplies the sign-in text that
 * SignInProvider asks for, taken from a string resource.
 */
package com.sydato.android.app.activity.guide.container;

import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.app.activity.SignInProvider;
import com.sydato.android.app.activity.guide.GuideActivity;

public class ContainerActivity extends GuideActivity implements SignInProvider {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }

    @Override public String getSignInText() {
        return getString(R.string.GUIDE_DRAWER_SIGN_IN);
    }
}
