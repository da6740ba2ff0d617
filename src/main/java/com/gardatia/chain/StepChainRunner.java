/*
 * Runs the online-conditions stage of the flow. The public constructor pairs the runner with an
 * OnlineConditionsResolver, and execute passes that resolver, plus an observable carrying three
 * checks, to context.startFlow. apply forwards this callback, the child observer and the context
 * to TimerUtil.dispatch.
 */
package com.gardatia.chain;

import com.zalratec.decision.OdaNotPerformedCheck;
import com.zalratec.decision.OnlineCheck;
import com.zalratec.decision.CompletionCheck;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.ContextObservable;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.gardatia.online.OnlineConditions;
import com.gardatia.online.OnlineConditionsResolver;

public final class StepChainRunner implements FlowCallback<Object> {
    private final DataResolver<OnlineConditions> resolver;

    private StepChainRunner(DataResolver<OnlineConditions> resolver) {this.resolver = resolver;}

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }

    public StepChainRunner() {this(new OnlineConditionsResolver());}

    @Override public final void execute(SdkContext context) {
        // The checks are attached through chained attach calls in the order OnlineCheck,
        // CompletionCheck, OdaNotPerformedCheck.
        context.startFlow(resolver, new ContextObservable<OnlineConditions>()
                .attach(new OnlineCheck())
                .attach(new CompletionCheck())
                .attach(new OdaNotPerformedCheck())
        );
    }
}
