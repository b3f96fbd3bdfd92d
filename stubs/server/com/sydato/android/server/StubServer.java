// Stand-in for the app's backend (which can't be had): an in-memory HTTP server on this machine's
// loopback address, port 8000, the port the app names. Tests and the start run it in-process. Each
// area of the API is one small class with the state it keeps and a register method that adds its
// paths with handle; add a field and a register line here for a new area.
package com.sydato.android.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final int PORT = 8000;
    private static final Gson GSON = new Gson();

    /** The version check. */
    public final MinApp minApp = new MinApp();
    /** A/B test variations. */
    public final ABTests abTests = new ABTests();
    /** Push subscriptions per device. */
    public final PushSubscriptions pushSubscriptions = new PushSubscriptions();
    /** Users and their sessions. */
    public final Accounts accounts = new Accounts();
    /** The users' schedule items and to-do lists. */
    public final SyncedItems mySchedule = new SyncedItems("/ua/v1/sync/myschedule/", accounts);
    public final SyncedItems todos = new SyncedItems("/ua/v1/sync/todo/", accounts);
    /** Who attends which guide. */
    public final Attendance attendance = new Attendance(accounts);
    /** Connections and invitations between users. */
    public final Connections connections = new Connections(accounts, attendance);
    /** Guide inboxes. */
    public final Messages messages = new Messages();
    /** Photo albums, likes and image files. */
    public final Photos photos = new Photos(accounts);
    /** Google's OAuth server; see ProviderSignIn for the tokens of Facebook and Google. */
    public final ProviderSignIn providerSignIn = new ProviderSignIn();
    /** Creating accounts and linking provider accounts. */
    public final SignUp signUp = new SignUp(accounts);

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private StubServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        mServer.setExecutor(mExecutor);
        minApp.register(this);
        abTests.register(this);
        pushSubscriptions.register(this);
        accounts.register(this);
        mySchedule.register(this);
        todos.register(this);
        attendance.register(this);
        connections.register(this);
        messages.register(this);
        photos.register(this);
        providerSignIn.register(this);
        signUp.register(this);
    }

    /** Starts a server with empty state. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Serves the path (and everything below it) with the handler, replacing an earlier one. */
    public void handle(String path, HttpHandler handler) {
        try {
            mServer.removeContext(path);
        } catch (IllegalArgumentException e) {
            // not served yet
        }
        mServer.createContext(path, handler);
    }

    /** The request's query parameters. */
    public static Map<String, String> query(HttpExchange exchange) {
        return parse(exchange.getRequestURI().getRawQuery());
    }

    /** The parameters of the request's form-encoded body. */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        return parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The parts of the request's multipart/form-data body, by name, each read as UTF-8 text. */
    public static Map<String, String> parts(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
                // the part's content ends with the line break before the next boundary
                String content = part.substring(headersEnd + 4, part.length() - 2);
                parts.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    /** The request's JSON body. */
    public static JsonObject json(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> parameters = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                parameters.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    /** Sends the body as JSON with the status, and closes the exchange. */
    public static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
