package com.sydato.android.controller.abtesting;

/**
 * Receives the variation of an A/B test, once, on a background thread.
 */
public interface ABTestCallback {
    void onComplete(ABVariation variation);

    void onError();
}
