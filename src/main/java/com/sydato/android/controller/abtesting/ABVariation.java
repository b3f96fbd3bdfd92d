package com.sydato.android.controller.abtesting;

import java.util.Map;

/**
 * The variation of an A/B test the server assigned to this device: its variables.
 */
public class ABVariation {
    public Map<String, String> variables;
}
