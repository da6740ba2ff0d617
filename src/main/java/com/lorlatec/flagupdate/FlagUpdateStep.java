/*
 * Runs as the last step of the GPO flow. It marks the terminal verification results active, copies
 * the enabled state of the GpoData flags into the eighth bit of their dataFlags, and then
 * proceeds.
 */
package com.lorlatec.flagupdate;

import com.sdk.bytes.ByteInfo;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.lorlatec.gpodata.GpoData;
import com.galvevik.stream.Observer;
import com.s.ee.TerminalVerificationResults;

public final class FlagUpdateStep implements FlowCallback<GpoData> {
    @Override
    public final void apply(Observer observer, SdkContext message) {
        FlowCallback.TimerUtil.dispatch(this, observer, message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        TerminalVerificationResults data = ctx.processingData().getTerminalVerificationResults();
        data.setActive(true);

        // GpoDataResolver builds this GpoData with processingData's optionalFlags.
        boolean optional = ((GpoData)ctx.getData()).flags.isEnabled();

        data.dataFlags.setBit(
                ByteInfo.Bit.EIGHTH,
                optional
        );

        ctx.proceed();
    }
}
