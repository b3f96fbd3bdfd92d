package com.sydato.android.controller.abtesting;

/** Called once, on a background thread. */
public interface ABTestCallback {
    void onComplete(ABVariation variation);

    void onError();
}
