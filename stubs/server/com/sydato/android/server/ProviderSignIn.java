// Stand-in backend area: sign-in with outside providers. The stand-in sign-in services' access tokens
// name their provider user: "facebook:<the device's ANDROID_ID>" (Facebook stand-in) and
// "google:<Google account>" (Play services stand-in, and the token path here). Linked provider
// accounts are {"provider", "uid"} entries of Accounts.User.accounts. GET /o/oauth2/auth and POST
// /o/oauth2/token stand in for Google's OAuth 2 server (README's paths table).
package com.sydato.android.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class ProviderSignIn {
    private static final String AUTH_PATH = "/o/oauth2/auth";
    private static final String TOKEN_PATH = "/o/oauth2/token";

    /** Code -> the query that approved it (email, client_id, redirect_uri). */
    private final Map<String, Map<String, String>> mCodes = new HashMap<>();

    /** The provider user that credentials {"access_token": "<provider>:<user>"} name, or null. */
    static String providerUserOf(String provider, String credentials) {
        String token = String.valueOf(new Gson().fromJson(credentials, Map.class).get("access_token"));
        String prefix = provider + ":";
        return token.startsWith(prefix) && token.length() > prefix.length() ? token.substring(prefix.length()) : null;
    }

    /** Links the provider user to the user, whom that provider's tokens for it then sign in. */
    public static void link(Accounts.User user, String provider, String providerUser) {
        user.accounts.add(Map.of("provider", provider, "uid", providerUser));
    }

    /** POST /ua/v1/login/ for a provider other than "guidebook", with credentials {"access_token"}. */
    static void login(Accounts accounts, HttpExchange exchange, String provider, String credentials) throws IOException {
        String uid = providerUserOf(provider, credentials);
        Accounts.User user = uid == null ? null : accounts.userByAccount(Map.of("provider", provider, "uid", uid));
        if (uid == null) {
            StubServer.sendJson(exchange, 401, Map.of("type", "NOT_AUTHORIZED", "message", "The access token is not valid"));
        } else if (user == null) {
            StubServer.sendJson(exchange, 404, Map.of("type", "DOES_NOT_EXIST", "message", "No account is linked to this user"));
        } else {
            StubServer.sendJson(exchange, 200, Map.of("data", accounts.signInData(accounts.createSession(user))));
        }
    }

    void register(StubServer server) {
        server.handle(AUTH_PATH, this::authorize);
        server.handle(TOKEN_PATH, this::token);
    }

    /** Without an email, a form asking for it; with one, a redirect with a one-use code and the state. */
    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String email = query.remove("email");
        if (email == null || email.isEmpty()) {
            StringBuilder page = new StringBuilder("<html><body><form><input name=\"email\" placeholder=\"Google account\">");
            for (Map.Entry<String, String> field : query.entrySet()) {
                page.append("<input type=\"hidden\" name=\"").append(field.getKey()).append("\" value=\"")
                        .append(field.getValue().replace("&", "&amp;").replace("\"", "&quot;")).append("\">");
            }
            byte[] bytes = page.append("<button>Allow</button></form></body></html>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        String code = UUID.randomUUID().toString();
        query.put("email", email);
        synchronized (this) {
            mCodes.put(code, query);
        }
        exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code + "&state="
                + URLEncoder.encode(query.getOrDefault("state", ""), StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** Exchanges a code (with its client_id and redirect_uri) for an access token, once. */
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServer.form(exchange);
        Map<String, String> approved;
        synchronized (this) {
            approved = mCodes.remove(form.get("code"));
        }
        if (approved == null || !"authorization_code".equals(form.get("grant_type"))
                || !Objects.equals(form.get("client_id"), approved.get("client_id"))
                || !Objects.equals(form.get("redirect_uri"), approved.get("redirect_uri"))) {
            StubServer.sendJson(exchange, 400, Map.of("error", "invalid_grant"));
        } else {
            StubServer.sendJson(exchange, 200, Map.of("access_token", "google:" + approved.get("email"),
                    "token_type", "Bearer", "expires_in", 3600));
        }
    }
}
