package com.sydato.android.model;

import java.util.List;

/** A list the backend answers: {"items": [...]}. */
public class SectionResult<T> {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
