/*
 * Checks a guide URI string and splits it into a GuideUri. Each failure is reported as a
 * ParseException with a message naming the cause.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideUriParser {
    /** The app's URI scheme; the manifest's link filter names it too. */
    public static final String SCHEME = "sydato";

    private final String url;

    public GuideUriParser(String url, Context context) {
        this.url = url;
    }

    public GuideUri parse() throws ParseException {
        if (url == null) {
            // A null string fails like any other invalid URI, with a ParseException.
            throw new ParseException("no URI");
        }
        Uri uri = Uri.parse(url);
        // Only hierarchical URIs with the app scheme and a non-empty host pass. For example,
        // sydato:web has no "//", so it is opaque and rejected.
        if (!SCHEME.equals(uri.getScheme()) || !uri.isHierarchical() || uri.getHost() == null
                || uri.getHost().isEmpty()) {
            throw new ParseException("not a guide URI: " + url);
        }

        List<GuideUri.Module> modules = new ArrayList<>();
        modules.add(new GuideUri.Module(uri.getHost()));
        for (String segment : uri.getPathSegments()) {
            modules.add(new GuideUri.Module(segment));
        }

        Map<String, String> parameters = new HashMap<>();
        // For a repeated key, getQueryParameter returns only the first decoded value, so later
        // ones are dropped.
        for (String key : uri.getQueryParameterNames()) {
            parameters.put(key, uri.getQueryParameter(key));
        }
        return new GuideUri(modules.toArray(new GuideUri.Module[0]), new GuideUri.Parameters(parameters));
    }

    public static class ParseException extends Exception {
        public ParseException(String message) {
            super(message);
        }
    }
}
