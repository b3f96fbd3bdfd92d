/*
 * Runs push subscription updates off the caller's thread on one shared background thread, so
 * queued updates run one at a time, in the order queued.
 */
package com.sydato.android.network;

import com.sydato.android.controller.GcmPush;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelSubscriber {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void queue(final GcmPush push) {
        EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                push.updateSubscriptionWithGears();
            }
        });
    }
}
