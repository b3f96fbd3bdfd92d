package com.sydato.android.controller;

import android.content.Context;

/**
 * The user's Twitter sign-in.
 */
public class TwitterClient {

    /** Forgets the user's Twitter sign-in; nothing in the app signs in to Twitter yet, so there is none to forget. */
    public static void logout(Context context) {
    }
}
