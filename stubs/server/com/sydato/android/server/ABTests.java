// Stand-in backend area: A/B tests. GET /ua/v1/abtest/?test=T&device=D assigns the device one of
// the test's variations (in turn, remembered per device) and answers {"test", "name", "variables"};
// 404 for a test that isn't running. POST /ua/v1/abtest/events/ {"device", "events"} records the
// device's conversion events.
package com.sydato.android.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ABTests {
    public static final String PATH = "/ua/v1/abtest/";

    private final Map<String, List<Map<String, Object>>> mVariations = new HashMap<>();
    private final Map<String, Map<String, Object>> mAssigned = new HashMap<>();
    /** The conversion events each device sent, in order. */
    public final Map<String, List<String>> events = new HashMap<>();

    /** Adds a variation, with its variables, to the test. */
    public synchronized void addVariation(String test, String name, Map<String, String> variables) {
        Map<String, Object> variation = new LinkedHashMap<>();
        variation.put("test", test);
        variation.put("name", name);
        variation.put("variables", variables);
        mVariations.computeIfAbsent(test, t -> new ArrayList<>()).add(variation);
    }

    void register(StubServer server) {
        server.handle(PATH, this::variation);
        server.handle(PATH + "events/", this::events);
    }

    private void events(HttpExchange exchange) throws IOException {
        JsonObject body = StubServer.json(exchange);
        synchronized (this) {
            List<String> deviceEvents = events.computeIfAbsent(body.get("device").getAsString(), d -> new ArrayList<>());
            body.getAsJsonArray("events").forEach(event -> deviceEvents.add(event.getAsString()));
        }
        StubServer.sendJson(exchange, 200, Map.of());
    }

    private void variation(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String test = query.get("test");
        Map<String, Object> variation;
        synchronized (this) {
            List<Map<String, Object>> variations = mVariations.get(test);
            if (variations == null) {
                variation = null;
            } else {
                String key = test + "\n" + query.get("device");
                variation = mAssigned.get(key);
                if (variation == null) {
                    long count = mAssigned.keySet().stream().filter(k -> k.startsWith(test + "\n")).count();
                    variation = variations.get((int) (count % variations.size()));
                    mAssigned.put(key, variation);
                }
            }
        }
        if (variation == null) {
            StubServer.sendJson(exchange, 404, Map.of("error", "no such test"));
        } else {
            StubServer.sendJson(exchange, 200, variation);
        }
    }
}
