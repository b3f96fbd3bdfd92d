// Stand-in backend area: creating accounts and linking provider accounts to them (see README).
package com.sydato.android.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignUp {
    private final Accounts mAccounts;
    /** The profiles of the provider users ({"first_name", "last_name", "avatar_url"}), by "provider:uid". */
    public final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();

    SignUp(Accounts accounts) {
        mAccounts = accounts;
    }

    void register(StubServer server) {
        server.handle("/ua/v1/user/", this::create);
        server.handle("/ua/v1/profile/account/link/", this::link);
    }

    private static boolean isValidName(String name) {
        return name != null && !name.trim().isEmpty() && name.length() <= 50;
    }

    private void create(HttpExchange exchange) throws IOException {
        Map<String, String> parts = StubServer.parts(exchange);
        String provider = parts.getOrDefault("provider", "guidebook");
        String firstName = parts.get("first_name");
        String lastName = parts.get("last_name");
        if (parts.get("credentials") == null || !isValidName(firstName) || !isValidName(lastName)) {
            StubServer.sendJson(exchange, 400, Map.of("type", "INVALID_INPUT", "message", "Names and credentials are needed"));
            return;
        }
        Accounts.User user;
        synchronized (mAccounts) {
            if ("guidebook".equals(provider)) {
                Map<?, ?> credentials = new Gson().fromJson(parts.get("credentials"), Map.class);
                String email = String.valueOf(credentials.get("email"));
                if (mAccounts.userByEmail(email) != null) {
                    StubServer.sendJson(exchange, 409, Map.of("type", "ALREADY_EXISTS", "message", "An account has this email address"));
                    return;
                }
                user = mAccounts.addUser(email, String.valueOf(credentials.get("password")), firstName, lastName);
            } else {
                String uid = ProviderSignIn.providerUserOf(provider, parts.get("credentials"));
                if (uid == null) {
                    StubServer.sendJson(exchange, 401, Map.of("type", "NOT_AUTHORIZED", "message", "The access token is not valid"));
                    return;
                }
                if (mAccounts.userByAccount(Map.of("provider", provider, "uid", uid)) != null) {
                    StubServer.sendJson(exchange, 409, Map.of("type", "ALREADY_EXISTS", "message", "An account is linked to this user"));
                    return;
                }
                user = mAccounts.addUser(null, null, firstName, lastName);
                user.accounts.clear();
                ProviderSignIn.link(user, provider, uid);
            }
        }
        StubServer.sendJson(exchange, 200, Map.of("data", mAccounts.signInData(mAccounts.createSession(user))));
    }

    private void link(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            Map<String, String> query = StubServer.query(exchange);
            Map<String, String> profile = profiles.get(query.get("provider") + ":"
                    + ProviderSignIn.providerUserOf(query.get("provider"), query.get("credentials")));
            StubServer.sendJson(exchange, profile == null ? 404 : 200, profile == null ? Map.of("type", "DOES_NOT_EXIST") : profile);
            return;
        }
        Accounts.User user = mAccounts.authorize(exchange);
        if (user == null) {
            return;
        }
        Map<String, String> parts = StubServer.parts(exchange);
        String provider = parts.get("provider");
        String uid = ProviderSignIn.providerUserOf(provider, parts.get("credentials"));
        if (uid == null) {
            StubServer.sendJson(exchange, 401, Map.of("type", "NOT_AUTHORIZED", "message", "The access token is not valid"));
            return;
        }
        synchronized (mAccounts) {
            Accounts.User owner = mAccounts.userByAccount(Map.of("provider", provider, "uid", uid));
            if (owner != null && owner != user) {
                StubServer.sendJson(exchange, 409, Map.of("type", "ALREADY_EXISTS", "message", "CONFLICT"));
                return;
            }
            if (owner == null) {
                ProviderSignIn.link(user, provider, uid);
            }
        }
        StubServer.sendJson(exchange, 200, Map.of());
    }
}
