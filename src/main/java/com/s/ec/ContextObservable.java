/*
 * Observable of SdkContext values. Subscribing registers the observer with the base class and
 * returns this same observable as the Subscription, so attach calls can be chained.
 */
package com.s.ec;

import com.s.reactive.BaseObservable;
import com.s.reactive.Observable;
import com.galvevik.stream.Observer;
import com.s.reactive.Subscription;

public final class ContextObservable<D> extends BaseObservable<SdkContext<D>> {

    @Override
    public final Observable asObservable() {
        return this;
    }

    @Override
    public final Subscription subscribe(Observer onNext) {
        return attach(onNext);

    }

    public final ContextObservable<D> attach(Observer<SdkContext<D>> onNext) {
        super.subscribe(onNext);
        return this;
    }
}
