/*
 * Starts the setup flow. execute passes a SetupDataResolver to startFlow together with a chain of
 * four steps: terminal data preparation, read data, GPO response check and record reading. The
 * steps are attached in that order.
 */
package com.sdk.steps;

import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.lorlatec.gpo.GpoResponseCheck;
import com.s.ec.ContextObservable;
import com.sdk.processing.TerminalDataStep;
import com.sdk.readdata.ReadDataStep;
import com.sdk.setup.SetupDataResolver;
import com.zalratec.reading.ReadRecordsFlow;

public final class SetupStep implements FlowCallback<Object> {
    private final SetupDataResolver resolver;

    private SetupStep(SetupDataResolver setupDataResolver) {
        this.resolver = setupDataResolver;
    }

    @Override
    public final void apply(com.galvevik.stream.Observer observable, SdkContext arg) {
        FlowCallback.TimerUtil.dispatch(this, observable, arg);
    }

    /**
     * Each SetupStep built through this public constructor gets its own new SetupDataResolver; the
     * private constructor takes the resolver as given.
     */
    public SetupStep() {
        this(new SetupDataResolver());
    }

    @Override
    public final void execute(SdkContext context) {
        // Resolve the setup data, then run the setup steps in order
        context.startFlow((DataResolver) this.resolver, new ContextObservable().attach(new TerminalDataStep()).attach(new ReadDataStep()).attach(new GpoResponseCheck()).attach(new ReadRecordsFlow()));
    }
}
