package com.zalratec.decision;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.gardatia.online.OnlineConditions;

/**
 * Completes when either buildFlag or completionRequested is set. Only when both are clear does it
 * proceed.
 */
public final class CompletionCheck implements FlowCallback<OnlineConditions> {
    @Override
    public final void apply(Observer observer, SdkContext value) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) value);
    }

    @Override
    public final void execute(SdkContext context) {
        Object[] logArgs = new Object[1];
        boolean buildFlag = ((OnlineConditions) context.getData()).cdaFailed;
        logArgs[0] = buildFlag;
        // buildFlag is checked first, so completionRequested is read only when it is clear.
        if (buildFlag) {
            context.complete();
            return;
        }
        Object[] completionArgs = new Object[1];
        boolean completionRequested = ((OnlineConditions) context.getData()).processingDataFlag;
        completionArgs[0] = completionRequested;
        if (completionRequested) {
            context.complete();
            return;
        }
        context.proceed();
    }
}
