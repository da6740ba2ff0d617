package com.sdk.tvr;

import com.talrolio.mpos.sdk.core.emv.tlv.Dashboard;
import com.s.ec.ConstantProvider;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.flow.StepChainBuilder;
import com.sdk.pipeline.Pipeline;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

/**
 * Checks one tag against a range in a sub-flow that runs on the current flow data, then completes
 * it.
 */
public final class TvrValidationFlow implements FlowCallback {

  private final Dashboard tag;
  private final IntRange range;

  public TvrValidationFlow(
      @NotNull Dashboard tag,
      @NotNull IntRange range
  ) {
    this.tag = tag;
    this.range = range;
  }

  /**
   * The input must be an SdkContext, or the cast throws ClassCastException.
   */
  @Override public final void execute(Pipeline pipeline, Object input) {
    FlowCallback.TimerUtil.dispatch(this, pipeline, (SdkContext) input);
  }

  @Override public final void execute(@NotNull SdkContext dc) {

    ConstantProvider constantProvider = new ConstantProvider(dc.getFlowData());

    // Validates the tag's length, then completes the sub-flow
    dc.runSubFlow(constantProvider,
        (Pipeline) new StepChainBuilder()
            .add(new TvrValidationTagStep(tag, range))
            .add(new TvrFlowCompletionStep()));
  }
}
