/*
 * Describes a cancellable job that runs a task and reports its result or error through callbacks,
 * with a default-argument bridge.
 */
package com.zalratec.jobs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface BackgroundJob<R> {
    void execute(Function0<? extends R> task, Function1<? super R, Unit> onSuccess,
            Function1<? super Throwable, Unit> onError);

    void cancel();

    final class DefaultImpls {
        public static void execute$default(BackgroundJob job, Function0 task, Function1 onSuccess, Function1 onError,
                int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            // Mask bit 2 nulls onSuccess and bit 4 nulls onError; e.g. mask 6 passes both as null,
            // while task is always passed.
            job.execute(task, (mask & 2) != 0 ? null : onSuccess, (mask & 4) != 0 ? null : onError);
        }
    }
}
