package com.lorlatec.flagupdate;

import com.lorlatec.bits.BitRegister;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.lorlatec.gpodata.GpoData;
import com.galvevik.stream.Observer;
import com.lorlatec.state.StepState;

public final class FlagUpdateStep implements FlowCallback {
    @Override
    public final void apply(Observer observer, Object message) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        StepState data = ctx.processingData().SaaS();
        // The step state is marked active before its bit is written.
        data.setActive(true);

        boolean optional = ((GpoData)ctx.getData()).flags.isEnabled();

        // The EIGHTH bit is written from flags.isEnabled() each time, so it follows the flag in
        // both directions.
        data.bits.set(
                BitRegister.Bit.EIGHTH,
                optional
        );

        ctx.next();
    }
}
