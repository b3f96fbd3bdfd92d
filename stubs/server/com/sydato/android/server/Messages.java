// Stand-in backend area: guide inboxes (see README).
package com.sydato.android.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Messages {
    public static final String PATH = "/ua/v1/inbox/";

    private final Map<String, List<Map<String, Object>>> mInboxes = new HashMap<>();
    private long mLastId;

    /** Adds a message (sent in epoch milliseconds) to the guide's inbox; returns its id. */
    public synchronized long add(String guide, int inbox, String title, String text, long sent) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", ++mLastId);
        message.put("title", title);
        message.put("text", text);
        message.put("sent", sent);
        mInboxes.computeIfAbsent(guide + "/" + inbox, k -> new ArrayList<>()).add(message);
        return mLastId;
    }

    void register(StubServer server) {
        server.handle(PATH, this::inbox);
    }

    private void inbox(HttpExchange exchange) throws IOException {
        String inbox = exchange.getRequestURI().getPath().substring(PATH.length()).replace("/", "");
        List<Map<String, Object>> messages;
        synchronized (this) {
            messages = new ArrayList<>(mInboxes.getOrDefault(StubServer.query(exchange).get("guide") + "/" + inbox, List.of()));
        }
        messages.sort(Comparator.comparing(m -> -(Long) m.get("sent")));
        StubServer.sendJson(exchange, 200, messages);
    }
}
