/*
 * Declines when the requested service is not allowed for the card product, the card is on the
 * terminal exception file, or ICC data is missing. Any one of these is enough; with none set, it
 * proceeds.
 */
package com.s.db;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.gardatia.terminalaction.EmvTerminalActionAnalysisData;

public final class RestrictionCheck implements FlowCallback<EmvTerminalActionAnalysisData> {
    @Override public final void execute(SdkContext context) {
        final EmvTerminalActionAnalysisData data = (EmvTerminalActionAnalysisData) context.getData();
        if(data.requestedServiceNotAllowedForCardProduct || data.cardAppearsOnTerminalExceptionFile || data.iccDataMissing) {
            context.decline();
        } else {
            context.proceed();
        }
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
