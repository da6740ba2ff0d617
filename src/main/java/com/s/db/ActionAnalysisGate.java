/*
 * Handles an AAC cryptogram by either signalling that the PID limit was reached or declining; any
 * non-AAC result proceeds. Each branch returns, so exactly one context call happens.
 */
package com.s.db;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.gardatia.terminalaction.EmvTerminalActionAnalysisData;

public final class ActionAnalysisGate implements FlowCallback<EmvTerminalActionAnalysisData> {
    @Override public final void execute(SdkContext context) {
        final EmvTerminalActionAnalysisData data = (EmvTerminalActionAnalysisData) context.getData();

        if(data.isAAC) { // if is aac
            // Example: an AAC with both pidLimitReached and cdaFailed true fails this test and is
            // declined.
            if(data.pidLimitReached && !data.offlineDataAuthenticationWasNotPerformed && !data.cdaFailed) { // only the pid limit was reached
                context.onPidLimitReached();
                return;
            }
            context.decline();
            return;
        }
        context.proceed();
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
