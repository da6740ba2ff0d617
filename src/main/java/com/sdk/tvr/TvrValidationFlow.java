/*
 * Checks one EMV tag against a range by starting a sub-flow over this context's data. The sub-flow
 * runs TvrValidationTagStep for the tag and range, followed by TvrFlowCompletionStep.
 */
package com.sdk.tvr;

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.s.ec.ConstantProvider;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.ec.ContextObservable;
import com.galvevik.stream.Observer;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

public final class TvrValidationFlow implements FlowCallback<Object> {

  /**
   * The tag and range are fixed at construction, and each execute passes them unchanged to a new
   * TvrValidationTagStep.
   */
  private final EmvTag tag;
  private final IntRange range;

  public TvrValidationFlow(
      @NotNull EmvTag tag,
      @NotNull IntRange range
  ) {
    this.tag = tag;
    this.range = range;
  }

  @Override public final void apply(Observer pipeline, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, pipeline, input);
  }

  @Override public final void execute(@NotNull SdkContext context) {

    // The sub-flow gets its data from a ConstantProvider built on this context's data.
    ConstantProvider constantProvider = new ConstantProvider(context.getData());

    // Validates the tag's length, then completes the sub-flow
    context.startFlow(constantProvider,
        new ContextObservable()
            .attach(new TvrValidationTagStep(tag, range))
            .attach(new TvrFlowCompletionStep()));
  }
}
