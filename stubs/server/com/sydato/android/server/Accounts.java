// Stand-in backend area: accounts and sessions. Holds the users and the sessions (session token ->
// user); POST /ua/v1/logout/ with "Authorization: GBST <token>" ends that session; POST
// /ua/v1/login/ opens one, /ua/v1/startresetpassword/ records a reset, /ua/v1/profile/account/gb/json/
// changes the email and password (README's paths table names their fields).
package com.sydato.android.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {
    /** The addresses a password reset was started for, in order. */
    public final List<String> passwordResets = Collections.synchronizedList(new ArrayList<>());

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
        server.handle("/ua/v1/logout/", this::logout);
        server.handle("/ua/v1/login/", this::login);
        server.handle("/ua/v1/startresetpassword/", this::resetPassword);
        server.handle("/ua/v1/profile/account/gb/json/", this::changeCredentials);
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

    /** The user with the email address, or null. */
    public synchronized User userByEmail(String email) {
        for (User user : mUsers.values()) {
            if (email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** The user with the linked provider account ({"provider", "uid"}), or null. */
    synchronized User userByAccount(Map<String, String> account) {
        for (User user : mUsers.values()) {
            if (user.accounts.contains(account)) {
                return user;
            }
        }
        return null;
    }

    /** Whether the user has a session. */
    public synchronized boolean hasSession(User user) {
        return mSessions.containsValue(user);
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> parts = StubServer.parts(exchange);
        if (parts.get("credentials") == null) {
            StubServer.sendJson(exchange, 400, Map.of("type", "INVALID_INPUT", "message", "Credentials are needed"));
            return;
        }
        if (!"guidebook".equals(parts.get("provider"))) {
            ProviderSignIn.login(this, exchange, parts.get("provider"), parts.get("credentials"));
            return;
        }
        Map<?, ?> credentials = new Gson().fromJson(parts.get("credentials"), Map.class);
        User user = userByEmail(String.valueOf(credentials.get("email")));
        if (user == null) {
            StubServer.sendJson(exchange, 404, Map.of("type", "DOES_NOT_EXIST", "message", "No account has this email address"));
        } else if (!user.password.equals(credentials.get("password"))) {
            StubServer.sendJson(exchange, 401, Map.of("type", "NOT_AUTHORIZED", "message", "The password is wrong"));
        } else {
            StubServer.sendJson(exchange, 200, Map.of("data", signInData(createSession(user))));
        }
    }

    private void resetPassword(HttpExchange exchange) throws IOException {
        String email = StubServer.parts(exchange).get("email");
        if (email == null || userByEmail(email) == null) {
            StubServer.sendJson(exchange, 404, Map.of("type", "DOES_NOT_EXIST", "message", "No account has this email address"));
        } else {
            passwordResets.add(email);
            StubServer.sendJson(exchange, 200, Map.of());
        }
    }

    private void changeCredentials(HttpExchange exchange) throws IOException {
        User user = authorize(exchange);
        if (user != null) {
            Map<?, ?> credentials = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
            String email = String.valueOf(credentials.get("email"));
            synchronized (this) {
                User other = userByEmail(email);
                if (other != null && other != user) {
                    StubServer.sendJson(exchange, 409, Map.of("type", "ALREADY_EXISTS", "message", "Another account has this email address"));
                    return;
                }
                user.email = email;
                user.password = String.valueOf(credentials.get("password"));
            }
            StubServer.sendJson(exchange, 200, Map.of());
        }
    }
}
