package com.gardatia.chain;

import com.gardatia.checks.DecisionCheck;
import com.zalratec.decision.OnlineCheck;
import com.gardatia.checks.ProcessingCheck;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.gardatia.flow.ProcessingStep;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.gardatia.online.OnlineConditions;
import com.gardatia.online.OnlineConditionsResolver;

public final class StepChainRunner implements FlowCallback {
    private final DataResolver<OnlineConditions> steps;

    /**
     * Takes any resolver; the public constructor wires in OnlineConditionsResolver.
     */
    private StepChainRunner(DataResolver<OnlineConditions> steps) {this.steps = steps;}

    @Override public final void apply(Observer child, Object input) {
        TimerUtil.dispatch(this, child, (SdkContext) input);
    }

    public StepChainRunner() {this(new OnlineConditionsResolver());}

    @Override public final void execute(SdkContext context) {
        // Checks are added in this order against the OnlineConditions the resolver builds.
        // Reordering the add calls changes the sequence they run in.
        context.runChain(steps, (Observer) new ProcessingStep()
                .add(new OnlineCheck())
                .add(new ProcessingCheck())
                .add(new DecisionCheck())
        );
    }
}
