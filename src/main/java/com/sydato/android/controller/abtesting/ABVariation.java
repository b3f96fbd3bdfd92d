/*
 * Holds the variable names and values of one A/B test variation, read from JSON and saved to
 * preferences.
 */
package com.sydato.android.controller.abtesting;

import java.util.Map;

public class ABVariation {
    public Map<String, String> variables;
}
