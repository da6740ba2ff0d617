/*
 * Receives a stream's values, errors and completion, and reports disposal.
 */
package com.galvevik.stream;

public interface Observer<K> {

    void onError(K error);

    void onNext(K content);

    void onComplete();

    boolean isDisposed();

}
