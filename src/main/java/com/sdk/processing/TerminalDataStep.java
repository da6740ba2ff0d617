package com.sdk.processing;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.observer.Observable;

public final class TerminalDataStep implements FlowCallback {
    @Override
    public final void update(Observable observable, Object arg) {
        FlowCallback.Defaults.dispatch(this, observable, (SdkContext) arg);
    }

    @Override
    public final void process(SdkContext context) {
        // Preparation runs before proceed, so the next step in the chain sees the prepared data.
        context.getProcessingData().prepareTerminalData();
        context.proceed();
    }
}
