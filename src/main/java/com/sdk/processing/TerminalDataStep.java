/*
 * A flow step that prepares terminal data on ProcessingData and then calls proceed, so the steps
 * after it in the chain see the prepared data.
 */
package com.sdk.processing;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class TerminalDataStep implements FlowCallback<Object> {
    @Override
    public final void apply(Observer observable, SdkContext arg) {
        FlowCallback.TimerUtil.dispatch(this, observable, arg);
    }

    @Override
    public final void execute(SdkContext context) {
        context.getProcessingData().prepareTerminalData();
        context.proceed();
    }
}
