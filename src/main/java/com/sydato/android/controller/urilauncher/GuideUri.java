/*
 * The result of GuideUriParser. It holds the URI's host and path segments as modules, in order,
 * and its query as a key-to-value map. Parameters.get returns null for a key that is absent;
 * hasKey tests presence alone.
 */
package com.sydato.android.controller.urilauncher;

import java.util.Map;

/** A parsed {@code sydato://module/module/...?key=value}; the last module names the screen. */
public class GuideUri {
    public final Module[] modules;
    public final Parameters parameters;

    GuideUri(Module[] modules, Parameters parameters) {
        this.modules = modules;
        this.parameters = parameters;
    }

    public static class Module {
        private final String name;

        Module(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class Parameters {
        private final Map<String, String> values;

        Parameters(Map<String, String> values) {
            this.values = values;
        }

        public boolean hasKey(String key) {
            return values.containsKey(key);
        }

        public String get(String key) {
            return values.get(key);
        }
    }
}
