// Stand-in backend area: one kind of a signed-in user's synced items (schedule items, to-do lists).
package com.sydato.android.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SyncedItems {
    private final String mPath;
    private final Accounts mAccounts;
    /** user id -> item id -> item, with the version it was stored at */
    private final Map<String, Map<String, JsonObject>> mItems = new HashMap<>();
    private long mVersion;

    SyncedItems(String path, Accounts accounts) {
        mPath = path;
        mAccounts = accounts;
    }

    public synchronized List<JsonObject> items(String userId) {
        return new ArrayList<>(mItems.getOrDefault(userId, Map.of()).values());
    }

    void register(StubServer server) {
        server.handle(mPath, this::sync);
    }

    private void sync(HttpExchange exchange) throws IOException {
        Accounts.User user = mAccounts.authorize(exchange);
        if (user == null) {
            return;
        }
        JsonElement posted = "POST".equals(exchange.getRequestMethod())
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) : null;
        Map<String, Object> answer = new HashMap<>();
        synchronized (this) {
            Map<String, JsonObject> items = mItems.computeIfAbsent(user.id, id -> new LinkedHashMap<>());
            if (posted != null) {
                for (JsonElement item : posted.getAsJsonArray()) {
                    item.getAsJsonObject().addProperty("version", ++mVersion);
                    items.put(item.getAsJsonObject().get("id").getAsString(), item.getAsJsonObject());
                }
            } else {
                long since = Long.parseLong(StubServer.query(exchange).getOrDefault("since", "0"));
                answer.put("items", items.values().stream()
                        .filter(item -> item.get("version").getAsLong() > since).collect(Collectors.toList()));
            }
            answer.put("version", mVersion);
        }
        StubServer.sendJson(exchange, 200, answer);
    }
}
