package com.lorlatec.gpocheck;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.lorlatec.result.ProcessingOptionsResult;

public final class GpoSuccessCheck implements FlowCallback {
    @Override
    public final void apply(Observer observer, Object message) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        ProcessingOptionsResult profile = (ProcessingOptionsResult)ctx.getData();

        // A successful result finishes here. Otherwise next hands over to GpoErrorCheck, which
        // decides the outcome.
        if (profile.isSuccessful()) {
            ctx.finish();
            return;
        }
        ctx.next();
    }
}
