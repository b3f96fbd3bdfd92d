/*
 * queue hands a Task's run to a single worker with an unbounded queue, so tasks run in the order
 * queued and Task.run posts each onPostExecute to the main thread. send is the blocking HTTP call
 * used inside such tasks: it joins the path to the configured host, adds the GBST session header,
 * writes any body and parses the reply as JSON.
 */
package com.sydato.android.network;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sydato.android.app.activity.settings.Settings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The app's requests to the backend, run one at a time, in order, on a background thread. */
public class RequestQueue {
    private static final RequestQueue INSTANCE = new RequestQueue();

    /**
     * One thread and an unbounded queue: execute never rejects, and the keep-alive of 0 has no
     * effect on the lone core thread.
     */
    private final ThreadPoolExecutor mExecutor =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    public void queue(Task<?> request) {
        // run is package-private, reachable here because Task shares this package.
        mExecutor.execute(request::run);
    }

    public void clear() {
        // Only waiting tasks are dropped; one already running finishes, and dropped tasks never
        // reach onPostExecute.
        mExecutor.getQueue().clear();
    }

    /** Blocks; returns the JSON answer, and throws on a failure or an error status. */
    public static JsonElement send(Context context, String session, String method, String path, String json)
            throws IOException {
        return send(context, session, method, path, json, "application/json");
    }

    /** As above, with a body of the given content type. */
    public static JsonElement send(Context context, String session, String method, String path, String body,
                                   String contentType) throws IOException {
        // The path must begin with a slash; host plus "/ua/v1/logout/" gives the full URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(Settings.getAPIHost(context) + path).openConnection();
        try {
            // The method has to be set before the connection is opened by the output or input
            // stream below.
            connection.setRequestMethod(method);
            if (session != null) {
                connection.setRequestProperty("Authorization", "GBST " + session);
            }
            if (body != null) {
                connection.setDoOutput(true);
                // Headers must go in before getOutputStream opens the connection, or setting them
                // fails.
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // Malformed JSON throws Gson's unchecked JsonParseException, not IOException, so
                // it passes through callers that catch only IOException.
                return JsonParser.parseReader(reader);
            }
        } finally {
            // Runs on success and on every throw, after the reader is closed.
            connection.disconnect();
        }
    }
}
