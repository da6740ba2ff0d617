package com.sdk.flow;

import com.s.ec.FlowCallback;
import com.sdk.core.Pipeline;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class FeatureFlow implements FlowCallback {

    private final SessionStep sessionStep = new SessionStep();

    private final FlowCallback uidStep = new FlowCallback() {
        public static int uidCache;
        public static int uidCalls;

        // Re-reads the process uid only once every 5741948 calls.
        public static int getUid() {
            int remainder = uidCalls++ % 5741948;
            if (remainder != 0) return uidCache;
            uidCache = android.os.Process.myUid();
            return uidCache;
        }

        @Override
        public final void apply(Observer observer, Object t) { TimerUtil.dispatch(this, observer, (SdkContext) t); }
        
        @Override
        public final void execute(SdkContext context) {
            Object[] flags = {context.getState().cardActive, context.getState().loggingActive, context.getState().fastCheckoutActive};
            context.proceed();
        }
    };

    private final BuildStep buildStep = new BuildStep();

    @Override
    public final void apply(Observer observer, Object t) { TimerUtil.dispatch(this, observer, (SdkContext) t); }

    @Override
    public final void execute(SdkContext context) {
        Pipeline pipeline = new Pipeline();
        pipeline.add(sessionStep);
        pipeline.add(uidStep);
        context.bind(pipeline);
    }

}
