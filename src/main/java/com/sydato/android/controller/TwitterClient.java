package com.sydato.android.controller;

import android.content.Context;

public class TwitterClient {

    /** Nothing signs in to Twitter yet, so there is nothing to forget. */
    public static void logout(Context context) {
    }
}
