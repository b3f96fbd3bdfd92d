package com.sydato.android.model;

/**
 * Told of each new value of the {@link SmartObservable} it is added to.
 */
public interface SmartObserver<T> {
    void update(T object);
}
