/*
 * Acts as a flow step that builds a pipeline and starts it with a resolver that supplies a
 * ProcessingState. A reset step always runs first and the required-tags check always runs last.
 * Two optional steps are placed between them only when processing is enabled.
 */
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

public final class ProcessingStep implements FlowCallback<Object> {
    private final DataResolver<ProcessingState> resolver;

    /**
     * Private, so outside code gets the default resolver through the public constructor.
     */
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
        ContextObservable observer = new ContextObservable();

        // Attached first on every run, before any conditional step.
        observer.attach(new ResetStep());

        boolean enabled = ctx.getProcessingData().enabled;
        Object[] args = new Object[1];
        args[0] = Boolean.valueOf(enabled);

        // When this flag is false, the pipeline holds only the reset step and the required-tags
        // check.
        if (ctx.getProcessingData().enabled) {
            observer.attach(new OptionalFeatureStep());
            observer.attach(new OptionalCheckStep());
        }

        observer.attach(new RequiredTagsCheck());
        // The resolver supplies the data object for this sub-flow.
        ctx.startFlow(resolver, observer);
    }
}
