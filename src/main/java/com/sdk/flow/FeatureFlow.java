/*
 * Acts as a flow step that starts a two-step pipeline: the session sub-flow, then an inline step
 * that reads the three active flags from the processing data and proceeds. The inline step also
 * keeps a cached process uid in static fields.
 */
package com.sdk.flow;

import com.s.ec.FlowCallback;
import com.s.ec.ContextObservable;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class FeatureFlow implements FlowCallback<Object> {

    private final SessionStep sessionStep = new SessionStep();

    private final FlowCallback<Object> uidStep = new FlowCallback<Object>() {
        public static int uidCache;
        public static int uidCalls;

        // Re-reads the process uid only once every 5741948 calls.
        public static int getUid() {
            // uidCalls starts at 0, so the first call reads myUid; calls 1 through 5741947 return
            // the cached value, and call 5741948 reads it again.
            int remainder = uidCalls++ % 5741948;
            if (remainder != 0) return uidCache;
            uidCache = android.os.Process.myUid();
            return uidCache;
        }

        @Override
        public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }
        
        @Override
        public final void execute(SdkContext context) {
            Object[] flags = {context.getProcessingData().dataStorageActive, context.getProcessingData().loggingActive, context.getProcessingData().tearingRecoveryActive};
            context.proceed();
        }
    };

    private final BuildStep buildStep = new BuildStep();

    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }

    @Override
    public final void execute(SdkContext context) {
        ContextObservable<Object> pipeline = new ContextObservable<>();
        // The session step is attached before the flag-reading step.
        pipeline.attach(sessionStep);
        pipeline.attach(uidStep);
        context.startFlow(pipeline);
    }

}
