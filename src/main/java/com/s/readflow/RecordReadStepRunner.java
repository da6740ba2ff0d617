package com.s.readflow;

import com.galvevik.stream.Observer;
import com.s.dh.RecordStep;
import com.s.ec.SdkContext;

/**
 * Marks the records read, so that a later ReadRecordsFlow goes on without reading them again.
 */
public final class RecordReadStepRunner implements RecordStep<Object> {
    @Override public final void execute(SdkContext context) {
        RecordStep.DefaultImpls.execute(context);
    }

    @Override public final void apply(Observer child, SdkContext input) {
        RecordStep.DefaultImpls.dispatch(this, child, input);
    }
}
