package com.sydato.android.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs {@link #execute()} in the background, then {@link #onPostExecute()} on the main thread. */
public abstract class Task<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private T mResult;

    protected abstract T execute() throws Cancelled;

    /** Called on the main thread after execute returned; not called when it was cancelled. */
    protected void onPostExecute() {
    }

    public T getResult() {
        return mResult;
    }

    public void queue() {
        EXECUTOR.execute(this::run);
    }

    void run() {
        try {
            mResult = execute();
        } catch (Cancelled e) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                onPostExecute();
            }
        });
    }

    /** Thrown by execute to stop the task without a result. */
    public static class Cancelled extends Exception {
    }
}
