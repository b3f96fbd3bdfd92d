// Stand-in backend area: photo albums, likes and the photos' image files (see README).
package com.sydato.android.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Photos {
    private final Accounts mAccounts;
    private final Map<Long, Boolean> mCanShare = new HashMap<>();
    private final List<Photo> mPhotos = new ArrayList<>();

    private static class Photo {
        long album;
        Map<String, Object> json = new LinkedHashMap<>();
        byte[] png;
        Set<String> likedBy = new HashSet<>();
    }

    Photos(Accounts accounts) {
        mAccounts = accounts;
    }

    /** Adds an empty album. */
    public synchronized void addAlbum(long album, boolean canShare) {
        mCanShare.put(album, canShare);
    }

    /** Adds a PNG photo (uploaded in epoch milliseconds) to the album; returns its id. */
    public synchronized long addPhoto(long album, String caption, String username, long uploaded, byte[] png) {
        Photo photo = new Photo();
        photo.album = album;
        photo.json.put("id", mPhotos.size() + 1);
        photo.json.put("caption", caption);
        photo.json.put("username", username);
        photo.json.put("uploaded", uploaded);
        photo.png = png;
        mPhotos.add(photo);
        return mPhotos.size();
    }

    void register(StubServer server) {
        server.handle("/ua/v1/album/", this::album);
        server.handle("/ua/v1/photo/", this::like);
        server.handle("/media/photo/", this::media);
    }

    /** The photo whose id is the path's segment at the index, or null. */
    private Photo photo(HttpExchange exchange, int index) {
        int id = Integer.parseInt(exchange.getRequestURI().getPath().split("[/.]")[index]);
        return id > 0 && id <= mPhotos.size() ? mPhotos.get(id - 1) : null;
    }

    private synchronized void album(HttpExchange exchange) throws IOException {
        long album = Long.parseLong(exchange.getRequestURI().getPath().split("/")[4]);
        Accounts.User user = mAccounts.userOf(exchange.getRequestHeaders().getFirst("Authorization"));
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Photo photo : mPhotos) {
            if (photo.album == album) {
                Map<String, Object> json = new LinkedHashMap<>(photo.json);
                json.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/photo/" + json.get("id") + ".png");
                json.put("likes", photo.likedBy.size());
                json.put("liked", user != null && photo.likedBy.contains(user.id));
                photos.add(json);
            }
        }
        StubServer.sendJson(exchange, mCanShare.containsKey(album) ? 200 : 404,
                Map.of("can_share", mCanShare.getOrDefault(album, false), "photos", photos));
    }

    private synchronized void like(HttpExchange exchange) throws IOException {
        Accounts.User user = mAccounts.authorize(exchange);
        Photo photo = photo(exchange, 4);
        if (user == null) {
            return;
        } else if (photo == null) {
            StubServer.sendJson(exchange, 404, Map.of("error", "no such photo"));
        } else {
            if ("DELETE".equals(exchange.getRequestMethod())) {
                photo.likedBy.remove(user.id);
            } else {
                photo.likedBy.add(user.id);
            }
            StubServer.sendJson(exchange, 200, Map.of("likes", photo.likedBy.size(), "liked", photo.likedBy.contains(user.id)));
        }
    }

    private void media(HttpExchange exchange) throws IOException {
        byte[] png;
        synchronized (this) {
            Photo photo = photo(exchange, 3);
            png = photo == null ? new byte[0] : photo.png;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(png.length > 0 ? 200 : 404, png.length > 0 ? png.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }
}
