/*
 * Supplies one piece of sign-in text through getSignInText.
 */
package com.sydato.android.app.activity;

public interface SignInProvider {
    String getSignInText();
}
