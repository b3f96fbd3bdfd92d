package com.sydato.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.persistence.SessionState;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work run on a background thread: {@link #execute()} there, then {@link #onPostExecute()} on the
 * main thread with the result available from {@link #getResult()}.
 */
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
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                try {
                    mResult = execute();
                } catch (Cancelled e) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        onPostExecute();
                    }
                });
            }
        });
    }

    /**
     * Sends a request to the app's backend (path below Settings.getAPIHost), with the signed-in
     * user's session token, and reads its JSON answer as the type.
     */
    protected static <R> R request(Context context, String method, String path, Class<R> type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Settings.getAPIHost(context) + path).openConnection();
        connection.setRequestMethod(method);
        Object token = SessionState.getInstance(context).getData();
        if (token != null) {
            connection.setRequestProperty("Authorization", "GBST " + token);
        }
        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new Gson().fromJson(reader, type);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Thrown by execute to stop the task without a result.
     */
    public static class Cancelled extends Exception {
    }
}
