package com.s.reactive;

import com.galvevik.stream.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its observers in subscription order. The observable is its own subscription handle.
 */
public abstract class BaseObservable<T> implements Observable<T>, Subscription {
    private final List<Observer<T>> observers = new ArrayList<>();

    @Override
    public Subscription subscribe(Observer<T> observer) {
        observers.add(observer);
        return this;
    }

    @Override
    public Observable<T> asObservable() {
        return this;
    }

    /**
     * The observers in the order they subscribed; the list cannot be changed through this view.
     */
    public final List<Observer<T>> getObservers() {
        return Collections.unmodifiableList(observers);
    }

    @Override
    public void unsubscribe() {
        observers.clear();
    }
}
