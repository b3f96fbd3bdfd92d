/*
 * Holds one value and pushes it to the observers it has: a new observer gets the current value at
 * once, and each setData hands the new value to every observer in the order they were added.
 */
package com.sydato.android.model;

import java.util.ArrayList;
import java.util.List;

/** Tells each {@link SmartObserver} the value when it is added and each new value. */
public class SmartObservable<T> {
    private final List<SmartObserver<T>> mObservers = new ArrayList<>();
    private T mData;

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        // Iterating a copy lets an observer add or remove observers from inside update without
        // disturbing this loop.
        for (SmartObserver<T> observer : new ArrayList<>(mObservers)) {
            observer.update(data);
        }
    }

    public void clearData() {
        setData(null);
    }

    public void addObserver(SmartObserver<T> observer) {
        // An observer already present, by equals, is ignored and gets no extra update.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
            // The first update can be null when no value was ever set.
            observer.update(mData);
        }
    }

    public void deleteObserver(SmartObserver<T> observer) {
        mObservers.remove(observer);
    }
}
