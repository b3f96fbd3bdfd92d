package com.sydato.android.app.activity;

/**
 * A screen that hosts a sign-in entry and tells it what to say.
 */
public interface SignInProvider {
    String getSignInText();
}
