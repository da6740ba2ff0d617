/*
 * Acts as a flow step that runs a sub-flow of two timing steps, with data supplied by a
 * ProcessingState resolver. It also keeps a static uptime reading that is refreshed only
 * periodically.
 */
package com.sdk.uptime;

import android.os.SystemClock;

import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.ContextObservable;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.s.processing.ProcessingState;
import com.sdk.state.ProcessingStateResolver;
import com.sdk.timing.TimingResultStep;
import com.sdk.timing.TimingStep;

public final class UptimeStep implements FlowCallback<Object> {
    private final DataResolver<ProcessingState> resolver;

    /**
     * Private, so outside code goes through the public constructor, which supplies a
     * ProcessingStateResolver.
     */
    private UptimeStep(DataResolver<ProcessingState> resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }

    public UptimeStep() {
        this((DataResolver<ProcessingState>) new ProcessingStateResolver());
    }

    @Override
    public final void execute(SdkContext context) {
        ContextObservable flow = new ContextObservable();
        // The timing step is attached ahead of the step that handles its result.
        flow.attach(new TimingStep());
        flow.attach(new TimingResultStep());
        context.startFlow(resolver, flow);
    }

    // Re-reads the uptime only once every 7552005 calls.
    public static int getUptime() {
        // calls starts at 0, so the first call reads the clock; calls 1 through 7552004 return the
        // cached value.
        int remainder = calls++ % 7552005;
        if (remainder != 0) return cachedUptime;
        // The cast keeps only the low 32 bits of the millisecond count, so the stored value turns
        // negative once uptime passes about 24.8 days.
        cachedUptime = (int) SystemClock.uptimeMillis();
        return cachedUptime;
    }

    public static int calls;
    public static int cachedUptime;
}
