package com.lorlatec.gpocheck;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.galvevik.gpo.TlvResponse;

public final class GpoSuccessCheck implements FlowCallback<TlvResponse> {
    @Override
    public final void apply(Observer observer, SdkContext message) {
        FlowCallback.TimerUtil.dispatch(this, observer, message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        TlvResponse profile = (TlvResponse)ctx.getData();

        // A successful result finishes here. Otherwise proceed hands over to GpoErrorCheck, which
        // decides the outcome.
        if (profile.isSuccessful()) {
            ctx.complete();
            return;
        }
        ctx.proceed();
    }
}
