package com.sdk.processing;

import com.s.ci.OptionalCheckStep;
import com.sdk.tags.RequiredTagsCheck;
import com.s.ci.OptionalFeatureStep;
import com.s.ci.ResetStep;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.ContextObservable;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.s.processing.ProcessingState;
import com.sdk.state.ProcessingStateResolver;

import kotlin.Unit;

public final class ProcessingStep implements FlowCallback<Object> {
    private final DataResolver<ProcessingState> resolver;

    private ProcessingStep(DataResolver<ProcessingState> resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }

    public ProcessingStep() {
        this((DataResolver) new ProcessingStateResolver());
    }

    @Override
    public final void execute(SdkContext ctx) {
        DataResolver<?> resolver = this.resolver;
        
        ContextObservable observer = new ContextObservable();

        FlowCallback first = new ResetStep();
        
        observer.attach(first);

        boolean enabled = ctx.getProcessingData().enabled;
        Object[] args = new Object[1];
        args[0] = Boolean.valueOf(enabled);

        if (ctx.getProcessingData().enabled) {
            observer.attach(new OptionalFeatureStep());
            observer.attach(new OptionalCheckStep());
        }

        observer.attach(new RequiredTagsCheck());
        Unit block = Unit.INSTANCE;
        
        ctx.startFlow(resolver, observer);
    }
}
