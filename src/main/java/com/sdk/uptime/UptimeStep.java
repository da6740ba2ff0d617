package com.sdk.uptime;

import android.os.SystemClock;

import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.sdk.core.Pipeline;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.sdk.pipeline.Step;
import com.s.processing.ProcessingState;
import com.sdk.state.ProcessingStateResolver;
import com.sdk.timing.TimingResultStep;
import com.sdk.timing.TimingStep;

public final class UptimeStep implements FlowCallback {
    private final DataResolver<ProcessingState> resolver;

    private UptimeStep(DataResolver<ProcessingState> resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void apply(Observer observer, Object t) { TimerUtil.dispatch(this, observer, (SdkContext) t); }

    public UptimeStep() {
        this((DataResolver<ProcessingState>) new ProcessingStateResolver());
    }

    @Override
    public final void execute(SdkContext context) {
        DataResolver<?> resolver = this.resolver;
        Pipeline listener = new Pipeline();
        Step listener2 = new TimingStep();
        listener.add(listener2);
        Step obs = new TimingResultStep();
        listener.add(obs);
        context.resolve(resolver, listener);
    }

    // Re-reads the uptime only once every 7552005 calls.
    public static int getUptime() {
        int remainder = calls++ % 7552005;
        if (remainder != 0) return cachedUptime;
        cachedUptime = (int) SystemClock.uptimeMillis();
        return cachedUptime;
    }

    public static int calls;
    public static int cachedUptime;
}
