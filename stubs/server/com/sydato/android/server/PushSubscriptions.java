// Stand-in backend area: push subscriptions (see README).
package com.sydato.android.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PushSubscriptions {
    private final Map<String, Map<String, Object>> mSubscriptions = new HashMap<>();
    private int mUpdates;

    /** The device's subscription, or null. */
    public synchronized Map<String, Object> get(String deviceId) {
        return mSubscriptions.get(deviceId);
    }

    /** How many subscriptions have been sent in all. */
    public synchronized int getUpdates() {
        return mUpdates;
    }

    void register(StubServer server) {
        server.handle("/ua/v1/push/subscription/", this::subscribe);
    }

    private void subscribe(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServer.sendJson(exchange, 405, Map.of("error", "POST only"));
            return;
        }
        Map<String, String> form = StubServer.form(exchange);
        String deviceId = form.get("device_id");
        String channels = form.get("channels");
        if (deviceId == null || form.get("registration_id") == null || channels == null
                || !channels.startsWith("[") || !channels.endsWith("]")) {
            StubServer.sendJson(exchange, 400, Map.of("error", "device_id, registration_id and channels are required"));
            return;
        }
        String list = channels.substring(1, channels.length() - 1);
        Map<String, Object> subscription = new HashMap<>();
        subscription.put("device_id", deviceId);
        subscription.put("registration_id", form.get("registration_id"));
        subscription.put("channels", list.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(list.split(","))));
        subscription.put("package", form.get("package"));
        subscription.put("timestamp", form.get("timestamp"));
        synchronized (this) {
            mSubscriptions.put(deviceId, subscription);
            mUpdates++;
        }
        StubServer.sendJson(exchange, 200, subscription);
    }
}
