package com.s.reactive;

import com.galvevik.stream.Observer;

/**
 * A source of values that observers subscribe to.
 */
public interface Observable<T> {

    Subscription subscribe(Observer<T> observer);

    Observable<T> asObservable();
}
