/*
 * Flow step that resets the state's random data and then its secondary data, and continues the
 * flow only after both calls.
 */
package com.s.ci;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.processing.ProcessingState;

/**
 * Resets both data holders of the processing state, then continues the flow.
 */
public final class ResetStep implements FlowCallback<Object> {

    @Override
    public final void apply(Observer observer, SdkContext value) {
        FlowCallback.TimerUtil.dispatch(this, observer, value);
    }

    @Override
    public void execute(SdkContext context) {
        // The context's data must be a ProcessingState; any other type makes this cast throw
        // ClassCastException before anything is reset.
        ProcessingState state = (ProcessingState)context.getData();
        state.getRandomData().reset();
        state.getSecondaryData().reset();
        Object[] resetData = new Object[]{state.getRandomData(), state.getSecondaryData()};
        context.proceed();
    }
}
