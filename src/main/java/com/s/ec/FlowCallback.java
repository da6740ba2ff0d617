package com.s.ec;

import android.os.SystemClock;

import com.galvevik.stream.Observer;
import com.galvevik.stream.Operator;

/**
 * A step of a flow. It subscribes to a ContextObservable as an observer, or is lifted into a
 * Stream as an operator; either way the context reaches execute, and the step moves the flow on
 * by calling proceed, skip, complete or cancel on it, or by starting a sub-flow.
 */
public interface FlowCallback<Data> extends Observer<SdkContext<Data>>, Operator<SdkContext<Data>> {

    void execute(SdkContext<Data> context);

    @Override
    default void apply(Observer<? super SdkContext<Data>> observer, SdkContext<Data> context) {
        TimerUtil.dispatch(this, observer, context);
    }

    @Override
    default void onNext(SdkContext<Data> context) {
        execute(context);
    }

    /**
     * Steps report failures through their context, so an error reaching the step is ignored.
     */
    @Override
    default void onError(SdkContext<Data> context) {
    }

    @Override
    default void onComplete() {
    }

    @Override
    default boolean isDisposed() {
        return false;
    }

    final class TimerUtil {
        public static int startTime;
        public static int tickCount;

        /**
         * The observer is ignored, and only the context is forwarded to execute.
         */
        public static <Data> void dispatch(FlowCallback<Data> flowCallback, Observer<? super SdkContext<Data>> observer, SdkContext<Data> context) {
            flowCallback.execute(context);
        }

        // Re-reads the elapsed realtime once every 7284602 calls and returns the cached value otherwise.
        public static int sampleElapsed() {
            // startTime stays 0 until the first call. elapsedRealtime is truncated to int, so
            // large uptimes wrap.
            int count = tickCount;
            int remainder = count % 7284602;
            tickCount = count + 1;
            if (remainder != 0) {
                return startTime;
            }
            return startTime = (int) SystemClock.elapsedRealtime();
        }
    }
}
