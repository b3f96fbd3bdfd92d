/*
 * A holder for a typed list of items; the field has no setter here.
 */
package com.sydato.android.model;

import java.util.List;

public class SectionResult<T> {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
