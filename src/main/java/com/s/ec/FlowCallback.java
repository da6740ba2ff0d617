package com.s.ec;

import android.os.SystemClock;

import com.s.reactive.Observable;
import com.galvevik.stream.Observer;

public interface FlowCallback<Data> extends Observer<SdkContext<Data>> {

    void start(SdkContext<Data> context);

    final class TimerUtil {
        public static int startTime;
        public static int tickCount;

        /**
         * The observable is ignored, and only the context is forwarded to start.
         */
        public static <Data> void dispatch(FlowCallback<Data> flowCallback, Observable<? super SdkContext<Data>> observable, SdkContext<Data> context) {
            flowCallback.start(context);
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
