// Stand-in backend area: the version check (see README).
package com.sydato.android.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MinApp {
    private final Map<String, Integer> mMinimumVersions = new HashMap<>();
    private String mMessage;

    /** Versions of the platform below this one are no longer supported. */
    public synchronized void setMinimumVersion(String platform, int version, String message) {
        mMinimumVersions.put(platform, version);
        mMessage = message;
    }

    void register(StubServer server) {
        server.handle("/ua/v1/minapp/", this::check);
    }

    private void check(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        int version;
        try {
            version = Integer.parseInt(query.get("version"));
        } catch (NumberFormatException e) {
            StubServer.sendJson(exchange, 400, Map.of("error", "version is not a number"));
            return;
        }
        Map<String, Object> answer = new HashMap<>();
        synchronized (this) {
            Integer minimum = mMinimumVersions.get(query.get("platform"));
            boolean compatible = minimum == null || version >= minimum;
            answer.put("is_compatible", compatible);
            answer.put("message", compatible ? "" : mMessage);
        }
        StubServer.sendJson(exchange, 200, answer);
    }
}
