// Stand-in backend area: connections and invitations (see README).
package com.sydato.android.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Connections {
    private final Accounts mAccounts;
    private final Attendance mAttendance;
    private final List<Connection> mConnections = new ArrayList<>();
    private int mLastId;

    private static class Connection {
        String id;
        Accounts.User sender;
        Accounts.User recipient;
        boolean accepted;
    }

    Connections(Accounts accounts, Attendance attendance) {
        mAccounts = accounts;
        mAttendance = attendance;
    }

    /** Adds an invitation from the sender to the recipient, accepted or pending; returns its id. */
    public synchronized String invite(Accounts.User sender, Accounts.User recipient, boolean accepted) {
        Connection connection = new Connection();
        connection.id = String.valueOf(++mLastId);
        connection.sender = sender;
        connection.recipient = recipient;
        connection.accepted = accepted;
        mConnections.add(connection);
        return connection.id;
    }

    /** How the other user stands to the user: "active", "inbound", "outbound" or "" (not connected). */
    public synchronized String status(Accounts.User user, Accounts.User other) {
        for (Connection c : mConnections) {
            if (c.sender == user && c.recipient == other || c.sender == other && c.recipient == user) {
                return c.accepted ? "active" : c.sender == user ? "outbound" : "inbound";
            }
        }
        return "";
    }

    void register(StubServer server) {
        server.handle("/ua/v1/connections/", this::connections);
        server.handle("/ua/v1/invitations/", this::invitations);
    }

    private void connections(HttpExchange exchange) throws IOException {
        Accounts.User user = mAccounts.authorize(exchange);
        if (user == null) {
            return;
        }
        boolean includePending = Boolean.parseBoolean(StubServer.query(exchange).get("include_pending"));
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (this) {
            for (Connection c : mConnections) {
                Accounts.User other = c.sender == user ? c.recipient : c.recipient == user ? c.sender : null;
                if (other != null && (c.accepted || includePending)) {
                    Map<String, Object> item = new HashMap<>(Attendance.publicUser(other));
                    item.put("connection_id", c.id);
                    item.put("status", status(user, other));
                    items.add(item);
                }
            }
        }
        StubServer.sendJson(exchange, 200, Map.of("items", items));
    }

    private void invitations(HttpExchange exchange) throws IOException {
        Accounts.User user = mAccounts.authorize(exchange);
        if (user != null && "DELETE".equals(exchange.getRequestMethod())) {
            String path = exchange.getRequestURI().getPath();
            boolean cancelled;
            synchronized (this) {
                cancelled = mConnections.removeIf(c -> path.endsWith("/" + c.id + "/") && c.sender == user && !c.accepted);
            }
            StubServer.sendJson(exchange, cancelled ? 200 : 404, Map.of());
        } else if (user != null) {
            JsonObject body = StubServer.json(exchange);
            Accounts.User recipient = null;
            synchronized (mAttendance) {
                for (Accounts.User attendee : mAttendance.attendees(body.get("guide_id").getAsLong())) {
                    recipient = attendee.id_legacy.equals(body.get("recipient_id_legacy").getAsString()) ? attendee : recipient;
                }
            }
            if (recipient == null || recipient == user || !status(user, recipient).isEmpty()) {
                StubServer.sendJson(exchange, 400, Map.of("error", "not an attendee to invite"));
            } else {
                StubServer.sendJson(exchange, 200, Map.of("id", invite(user, recipient, false),
                        "sender", Attendance.publicUser(user), "recipient", Attendance.publicUser(recipient)));
            }
        }
    }
}
