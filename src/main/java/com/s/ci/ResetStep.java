package com.s.ci;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.processing.ProcessingState;

/**
 * Resets both data holders of the processing state, then continues the flow.
 */
public final class ResetStep implements FlowCallback {

    @Override
    public final void apply(Observer observer, Object value) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) value);
    }

    @Override
    public void execute(SdkContext ks) {
        ProcessingState state = (ProcessingState)ks.state();
        state.exchangeData.reset();
        state.tlvData.reset();
        Object[] resetData = new Object[]{state.exchangeData, state.tlvData};
        ks.proceed();
    }
}
