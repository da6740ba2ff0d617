/*
 * Final step of the TVR validation sub-flow: it first marks the EmvData details complete and then
 * completes the flow context.
 */
package com.sdk.tvr;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.lorlatec.emvdata.EmvData;

import org.jetbrains.annotations.NotNull;

public final class TvrFlowCompletionStep implements FlowCallback<EmvData> {

  @Override public final void apply(Observer pipeline, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, pipeline, input);
  }

  @Override public final void execute(@NotNull SdkContext context) {
    ((EmvData) context.getData()).getDetails().complete();

    context.complete();
  }
}
