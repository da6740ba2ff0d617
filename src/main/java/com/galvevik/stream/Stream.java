package com.galvevik.stream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Stream<K> {

    Observer<K> observer();

    Stream<K> lift(Operator<K> operator);

    Stream<K> map(Function1<? super K, Unit> mapper);

    final class Mapping {

        /**
         * Lifts the stream with an operator that calls mapper once per value, then passes the value
         * on. The mapper's Unit result is discarded.
         */
        public static <K> Stream<K> wrap(final Stream<K> stream, final Function1<? super K, Unit> mapper) {
            return stream.lift(new Operator<K>() {
                @Override
                public final void apply(Observer<? super K> observer, K value) {
                    mapper.invoke(value);
                    observer.onNext(value);
                }
            });
        }
    }
}
