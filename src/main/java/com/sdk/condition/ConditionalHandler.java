/*
 * Flow operator that tests each value once: on a match it runs onMatch and then passes the value
 * on, otherwise it runs onMismatch and completes the observer without passing the value.
 */
package com.sdk.condition;

import com.galvevik.stream.Observer;
import com.galvevik.stream.Operator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Emits the value when the predicate holds, otherwise completes
public final class ConditionalHandler<K> implements Operator<K> {
    private final Function1<K, Boolean> predicate;
    private final Function1<K, Unit> onMatch;
    private final Function1<K, Unit> onMismatch;

    @SuppressWarnings("unchecked")
    public ConditionalHandler(Function1<? super K, Boolean> predicate,Function1<? super K, Unit> onMatch,Function1<? super K, Unit> onMismatch) {
        this.predicate = (Function1<K, Boolean>) predicate;
        this.onMatch = (Function1<K, Unit>) onMatch;
        this.onMismatch = (Function1<K, Unit>) onMismatch;
    }

    @Override
    public final void apply(Observer<? super K> observer,K value) {
        if(this.predicate.invoke(value).booleanValue()) {
            // The callback runs before the observer sees the value, so its side effects are
            // already visible downstream.
            this.onMatch.invoke(value);
            observer.onNext(value);
        }
        else {
            this.onMismatch.invoke(value);
            observer.onComplete();
        }
    }
}
