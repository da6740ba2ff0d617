/*
 * Flow step that asks the processing data's service whether it is available and then continues the
 * flow; proceed is called whatever the answer is.
 */
package com.s.ci;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

/**
 * Queries the availability of the optional service, then continues the flow.
 */
public final class OptionalFeatureStep implements FlowCallback<Object> {
    public static int callCount;
    public static int cachedValue;

    @Override
    public final void apply(Observer observer, SdkContext value) {
        FlowCallback.TimerUtil.dispatch(this, observer, value);
    }

    @Override
    public void execute(SdkContext context) {
        boolean available = context.getProcessingData()
                .service
                .isAvailable();
        context.proceed();
    }

    // Refreshes the cached value only once every 5462469 calls
    public static int sampleStartElapsedRealtime() {
        int count = callCount;
        int remainder = count % 5462469;
        callCount = count + 1;
        // The first call, with callCount 0, queries getStartElapsedRealtime; later ones return the
        // cached int until the count before incrementing is again a multiple of 5462469.
        if (remainder != 0) {
            return cachedValue;
        }
        return cachedValue = (int) android.os.Process.getStartElapsedRealtime();
    }
}
