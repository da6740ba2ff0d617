/*
 * Sends the transaction online when the application is not yet effective, and otherwise proceeds.
 */
package com.s.db;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.gardatia.terminalaction.EmvTerminalActionAnalysisData;

public final class EffectiveDateCheck implements FlowCallback<EmvTerminalActionAnalysisData> {
    @Override public final void execute(SdkContext context) {
        // The cast throws ClassCastException if the flow's data is not of this type.
        final EmvTerminalActionAnalysisData data = (EmvTerminalActionAnalysisData) context.getData();

        if(data.applicationNotEffectiveYet) {
            context.goOnline();
        } else {
            context.proceed();
        }
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
