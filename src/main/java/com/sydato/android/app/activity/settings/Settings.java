/*
 * Static helpers that choose server base URLs from a user-selected environment.
 * getEnvironmentIndex reads "api_environment" from the default shared preferences and compares it
 * with the BETA and LOCALHOST string resources. The resulting index of 0, 1 or 2 selects an entry
 * from the api_host_values or media_host_values resource arrays. A localhost entry is replaced by
 * an http URL on port 8000 at the device's local IP. The class also holds a fixed map from
 * language display names to language and region codes.
 */
package com.sydato.android.app.activity.settings;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sydato.android.R;
import com.sydato.android.util.DeviceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Settings {

    /**
     * Lookups are exact string matches on the keys as written, including any trailing spaces.
     */
    public static final Map<String, Bcp47Tag> bcp47Map;

    static {
        Map<String, Bcp47Tag> aMap = new HashMap<>();
        aMap.put("English", new Bcp47Tag("en", "US"));
        aMap.put("Chinese Simplified", new Bcp47Tag("zh", "CN"));
        aMap.put("French", new Bcp47Tag("fr", "FR"));
        aMap.put("German", new Bcp47Tag("de", "DE"));
        aMap.put("Indonesian", new Bcp47Tag("id", "ID"));
        aMap.put("Italian", new Bcp47Tag("it", "IT"));
        aMap.put("Japanese", new Bcp47Tag("ja", "JP"));
        aMap.put("Korean", new Bcp47Tag("ko", "KR"));
        aMap.put("Malay (Latin, Malaysia)", new Bcp47Tag("ms", "MY"));
        aMap.put("Polish", new Bcp47Tag("pl", "PL"));
        aMap.put("Portuguese (Brazil) ", new Bcp47Tag("pt", "BR"));
        aMap.put("Russian", new Bcp47Tag("ru", "RU"));
        // "419" is the UN M.49 region code for Latin America, which BCP 47 accepts as a region
        // subtag.
        aMap.put("Spanish (Latin America) ", new Bcp47Tag("es", "419"));
        aMap.put("Spanish (Spain) ", new Bcp47Tag("es", "ES"));
        aMap.put("Swedish", new Bcp47Tag("sv", "SE"));
        aMap.put("Thai", new Bcp47Tag("th", "TH"));
        aMap.put("Turkish", new Bcp47Tag("tr", "TR"));
        aMap.put("Vietnamese", new Bcp47Tag("vi", "VN"));
        // Because the map is wrapped as unmodifiable, put or remove on bcp47Map throws
        // UnsupportedOperationException.
        bcp47Map = Collections.unmodifiableMap(aMap);
    }

    /**
     * A plain holder whose fields are public and can be reassigned after construction.
     */
    public static class Bcp47Tag {
        public String languageCode;
        public String countryCode;

        public Bcp47Tag(String languageTag, String countryTag) {
            this.languageCode = languageTag;
            this.countryCode = countryTag;
        }
    }

    /**
     * These constants are positions in the api_host_values and media_host_values arrays, so both
     * arrays must list production, beta and localhost in that order.
     */
    private static final int PRODUCTION = 0;
    private static final int BETA = 1;
    private static final int LOCALHOST = 2;


    public static String getAPIHost(Context context) {
        // Each array needs at least three entries, or the localhost index throws
        // ArrayIndexOutOfBoundsException.
        String environment = context.getResources().getStringArray(R.array.api_host_values)[getEnvironmentIndex(context)];

        // A localhost entry resolves to the device's local IP
        if (environment.equals(context.getResources().getString(R.string.LOCALHOST))) {
            String ip = DeviceUtil.getLocalhostIp(context);
            // The result has no trailing slash and uses plain http on port 8000.
            return "http://" + ip + ":8000";
        } else {
            return environment;
        }
    }

    public static String getStaticHost(Context context) {
        String environment = context.getResources().getStringArray(R.array.media_host_values)[getEnvironmentIndex(context)];

        // A localhost entry resolves to the device's local IP
        if (environment.equals(context.getResources().getString(R.string.LOCALHOST))) {
            String ip = DeviceUtil.getLocalhostIp(context);
            // Uses the same port as the API host, with "/media" appended.
            return "http://" + ip + ":8000/media";
        } else {
            return environment;
        }
    }

    private static String getApiEnvironment(Context context, String key, String defaultValue) {
        // Returns defaultValue when the preference key has never been set.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);

    }


    private static int getEnvironmentIndex(Context context){

        // VA builds default to the beta server
        boolean isVA = "release".equals("va");

        // When isVA holds, the default is the BETA string resource; otherwise it is PRODUCTION.
        String defaultEnvironment = context.getResources().getString(isVA ? R.string.BETA : R.string.PRODUCTION);

        String environment = getApiEnvironment(context, "api_environment", defaultEnvironment);

        String beta = context.getResources().getString(R.string.BETA);
        String localhost = context.getResources().getString(R.string.LOCALHOST);


        // Any value that matches neither the beta nor the localhost string, whether unknown or
        // empty, falls through to PRODUCTION.
        if (beta.equals(environment)) {
            return BETA;
        } else if (localhost.equals(environment)) {
            return LOCALHOST;
        } else {
            return PRODUCTION;
        }
    }
}
