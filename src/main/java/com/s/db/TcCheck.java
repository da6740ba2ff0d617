/*
 * Handles a TC cryptogram whose offline data authentication was not performed or whose CDA failed:
 * it switches interface, else goes online, else proceeds. A TC with ODA performed and CDA passed,
 * or any non-TC result, proceeds directly.
 */
package com.s.db;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.gardatia.terminalaction.EmvTerminalActionAnalysisData;

public final class TcCheck implements FlowCallback<EmvTerminalActionAnalysisData> {
    @Override public final void execute(SdkContext context) {
        final EmvTerminalActionAnalysisData data = (EmvTerminalActionAnalysisData) context.getData();

        if(data.isTc) { // if is tc
            if(!(data.offlineDataAuthenticationWasNotPerformed || data.cdaFailed)) {
                context.proceed();
            } else {
                // Switching interface outranks going online: with both option flags and cdaFailed
                // set, switchInterface is called.
                if(data.switchOtherInterfaceIfOdaFailed) {
                    context.switchInterface();
                } else {
                    if(data.processOnlineIfCdaFailed) {
                        context.goOnline();
                    } else {
                        context.proceed();
                    }
                }
            }
        } else {
            context.proceed();
        }
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
