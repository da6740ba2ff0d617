/*
 * Wraps GpoData.result in a ConstantProvider and starts a sub-flow on it. In that sub-flow,
 * GpoSuccessCheck completes on success and otherwise proceeds to GpoErrorCheck, which chooses
 * between try-again, termination and the default UI.
 */
package com.lorlatec.gpostatus;

import com.s.ec.ConstantProvider;
import com.s.ec.DataResolver;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.lorlatec.gpocheck.GpoErrorCheck;
import com.lorlatec.gpocheck.GpoSuccessCheck;
import com.lorlatec.gpodata.GpoData;
import com.galvevik.stream.Observer;

public final class GpoResultStep implements FlowCallback<GpoData> {
    @Override
    public final void apply(Observer observer, SdkContext message) {
        FlowCallback.TimerUtil.dispatch(this, observer, message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        ctx.startFlow((DataResolver) new ConstantProvider(((GpoData)ctx.getData()).result),
             new ContextObservable()
                .attach(new GpoSuccessCheck())
                .attach(new GpoErrorCheck())
        );
    }
}
