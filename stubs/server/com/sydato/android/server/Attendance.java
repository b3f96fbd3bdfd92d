// Stand-in backend area: attendees and checking in (see README).
package com.sydato.android.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Attendance {
    private final Accounts mAccounts;
    private final Map<Long, Set<Accounts.User>> mAttendees = new HashMap<>();

    Attendance(Accounts accounts) {
        mAccounts = accounts;
    }

    public synchronized void setAttending(long guideId, Accounts.User user, boolean attending) {
        if (attending) {
            attendees(guideId).add(user);
        } else {
            attendees(guideId).remove(user);
        }
    }

    /** The guide's attendees: the live set, to use while holding this object's lock. */
    public synchronized Set<Accounts.User> attendees(long guideId) {
        return mAttendees.computeIfAbsent(guideId, id -> new HashSet<>());
    }

    /** What everyone may see of a user. */
    static Map<String, Object> publicUser(Accounts.User user) {
        return Map.of("id", user.id, "id_legacy", user.id_legacy, "first_name", user.first_name, "last_name", user.last_name);
    }

    void register(StubServer server) {
        server.handle("/ua/v1/attendance/", this::attendance);
        server.handle("/ua/v1/attendees/", this::attendees);
    }

    private void attendance(HttpExchange exchange) throws IOException {
        Accounts.User user = mAccounts.authorize(exchange);
        if (user != null && "POST".equals(exchange.getRequestMethod())) {
            JsonObject body = StubServer.json(exchange);
            setAttending(body.get("guide_id").getAsLong(), user, body.get("attending").getAsBoolean());
            StubServer.sendJson(exchange, 200, Map.of());
        } else if (user != null) {
            long guideId = Long.parseLong(StubServer.query(exchange).get("guide_id"));
            StubServer.sendJson(exchange, 200, Map.of("attending", attendees(guideId).contains(user)));
        }
    }

    private void attendees(HttpExchange exchange) throws IOException {
        List<Accounts.User> attendees;
        synchronized (this) {
            attendees = new ArrayList<>(attendees(Long.parseLong(StubServer.query(exchange).get("guide_id"))));
        }
        attendees.sort(Comparator.comparing(user -> user.first_name + " " + user.last_name));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Accounts.User user : attendees) {
            items.add(publicUser(user));
        }
        StubServer.sendJson(exchange, 200, Map.of("items", items));
    }
}
