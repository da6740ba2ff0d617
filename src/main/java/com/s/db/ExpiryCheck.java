/*
 * Routes an expired application: decline when declineIfCardExpired is set, else go online when
 * processOnlineIfCardExpired is set, else proceed as if it were not expired.
 */
package com.s.db;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.gardatia.terminalaction.EmvTerminalActionAnalysisData;

public final class ExpiryCheck implements FlowCallback<EmvTerminalActionAnalysisData> {
    @Override public final void execute(SdkContext context) {
        final EmvTerminalActionAnalysisData data = (EmvTerminalActionAnalysisData) context.getData();

        if(data.expiredApplication) { // is card expired
            // Decline is tested first, so with both flags set an expired card is declined rather
            // than sent online.
            if(data.declineIfCardExpired) {
                context.decline();
            } else if(data.processOnlineIfCardExpired) {
                context.goOnline();
            } else {
                context.proceed();
            }
        } else {
            context.proceed();
        }
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
