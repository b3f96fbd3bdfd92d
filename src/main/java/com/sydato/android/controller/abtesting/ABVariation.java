package com.sydato.android.controller.abtesting;

import java.util.Map;

/**
 * The variation of an A/B test the server assigned to this device: its name and variables.
 */
public class ABVariation {
    public String test;
    public String name;
    public Map<String, String> variables;
}
