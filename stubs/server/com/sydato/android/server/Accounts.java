// Stand-in backend area: accounts and sessions. Holds the users and the sessions (session token ->
// user); POST /ua/v1/logout/ with "Authorization: GBST <token>" ends that session.
package com.sydato.android.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {
    public static final String LOGOUT_PATH = "/ua/v1/logout/";

    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, User> mSessions = new HashMap<>();

    /** A user as the app sees it (Gson leaves out the password). */
    public static class User {
        public String id;
        public String id_legacy;
        public String email;
        public transient String password;
        public String first_name;
        public String last_name;
        public String gender = "not_specified";
        /** The linked sign-in providers: {"provider": "guidebook"} and the like. */
        public transient List<Map<String, String>> accounts = new ArrayList<>();
    }

    /** Adds a user with a "guidebook" (email and password) account. */
    public synchronized User addUser(String email, String password, String firstName, String lastName) {
        User user = new User();
        user.id = UUID.randomUUID().toString();
        user.id_legacy = String.valueOf(mUsers.size() + 1);
        user.email = email;
        user.password = password;
        user.first_name = firstName;
        user.last_name = lastName;
        user.accounts.add(Map.of("provider", "guidebook"));
        mUsers.put(user.id, user);
        return user;
    }

    /** Opens a session for the user and returns its token. */
    public synchronized String createSession(User user) {
        String token = UUID.randomUUID().toString();
        mSessions.put(token, user);
        return token;
    }

    /** The user of an "Authorization: GBST <token>" header, or null for an unknown session. */
    public synchronized User userOf(String authorization) {
        return authorization != null && authorization.startsWith("GBST ") ? mSessions.get(authorization.substring(5)) : null;
    }

    /** The data of a sign-in answer for the session: {"gbst", "user", "accounts"}. */
    public synchronized Map<String, Object> signInData(String token) {
        User user = mSessions.get(token);
        Map<String, Object> data = new HashMap<>();
        data.put("gbst", token);
        data.put("user", user);
        data.put("accounts", user.accounts);
        return data;
    }

    void register(StubServer server) {
        server.handle(LOGOUT_PATH, this::logout);
    }

    /** The user of the request's session; when it has none, answers 401 NOT_AUTHORIZED and returns null. */
    User authorize(HttpExchange exchange) throws IOException {
        User user = userOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            StubServer.sendJson(exchange, 401, Map.of("type", "NOT_AUTHORIZED", "message", "Unknown session"));
        }
        return user;
    }

    private void logout(HttpExchange exchange) throws IOException {
        if (authorize(exchange) != null) {
            synchronized (this) {
                mSessions.remove(exchange.getRequestHeaders().getFirst("Authorization").substring(5));
            }
            StubServer.sendJson(exchange, 200, Map.of());
        }
    }
}
