package com.sdk.tvr;

import com.s.ec.FlowCallback;
import com.sdk.flow.FlowStatus;
import com.sdk.flow.FlowTerminator;
import com.s.ec.SdkContext;
import com.sdk.pipeline.Pipeline;
import com.sdk.tlvflow.TlvFlowData;

import org.jetbrains.annotations.NotNull;

public final class TvrFlowCompletionStep implements FlowCallback {

  @Override public final void execute(Pipeline pipeline, Object input) {
    FlowCallback.TimerUtil.dispatch(this, pipeline, (SdkContext) input);
  }

  /**
   * The flow data must be a TlvFlowData, or the cast throws. Details are completed before the flow
   * finishes as COMPLETED.
   */
  @Override public final void execute(@NotNull SdkContext dc) {
    ((TlvFlowData) dc.getFlowData()).details.complete();

    FlowTerminator.DefaultImpls.finish$default((FlowTerminator) dc, FlowStatus.COMPLETED, null,
        false, 6);
  }
}
