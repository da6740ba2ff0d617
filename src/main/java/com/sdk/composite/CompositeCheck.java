package com.sdk.composite;

import com.galvevik.stream.Observer;
import com.sdk.chain.Step;
import com.sdk.checks.FinalCheck;
import com.sdk.checks.InitialCheck;
import com.sdk.checks.IntermediateCheck;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.sdk.flow.FlowChain;
import com.s.ec.SdkContext;

/**
 * Runs the initial, intermediate and final checks as one sub-flow, in that order, fed by the
 * resolver held here.
 */
public final class CompositeCheck implements FlowCallback {

  private final CompositeDataResolver connectStep;

  private CompositeCheck(CompositeDataResolver connectStep) {
    this.connectStep = connectStep;
  }

  @Override
  public final void apply(Observer observer, Object who) {
    FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) who);
  }

  public CompositeCheck() {
    this(new CompositeDataResolver());
  }

  @Override
  public final void execute(SdkContext ks) {
    // A new chain is built on every run, while the same resolver instance is reused across runs.
    FlowChain chain =
        new FlowChain().add((Step) new InitialCheck()).add((Step) new IntermediateCheck())
            .add((Step) new FinalCheck());
    Object resolver = this.connectStep;
    CompositeDataResolver sdkStep = (CompositeDataResolver) resolver;
    ks.runSubflow((DataResolver) sdkStep, (Observer) chain);
  }
}
