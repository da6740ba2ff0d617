package com.zalratec.decision;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.gardatia.online.OnlineConditions;

/**
 * Completes when either cdaFailed or usageControlUnchecked is set. Only when both are clear does it
 * proceed.
 */
public final class CompletionCheck implements FlowCallback<OnlineConditions> {
    @Override
    public final void apply(Observer observer, SdkContext value) {
        FlowCallback.TimerUtil.dispatch(this, observer, value);
    }

    @Override
    public final void execute(SdkContext context) {
        Object[] logArgs = new Object[1];
        boolean cdaFailed = ((OnlineConditions) context.getData()).cdaFailed;
        logArgs[0] = cdaFailed;
        // cdaFailed is checked first, so usageControlUnchecked is read only when it is clear.
        if (cdaFailed) {
            context.complete();
            return;
        }
        Object[] completionArgs = new Object[1];
        boolean usageControlUnchecked = ((OnlineConditions) context.getData()).usageControlUnchecked;
        completionArgs[0] = usageControlUnchecked;
        if (usageControlUnchecked) {
            context.complete();
            return;
        }
        context.proceed();
    }
}
