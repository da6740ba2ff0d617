/*
 * Starts a nested flow on the given context from a chain of three steps: storage, logging, then
 * tearing recovery. The feature resolver built at construction is passed along with the chain.
 */
package com.sdk.composite;

import com.galvevik.stream.Observer;
import com.sdk.feature.OptionalFeatureResolver;
import com.sdk.checks.TearingRecoveryStep;
import com.sdk.checks.DataStorageStep;
import com.sdk.checks.LoggingStep;
import com.s.ec.FlowCallback;
import com.s.ec.ContextObservable;
import com.s.ec.SdkContext;

public final class CompositeCheck implements FlowCallback<Object> {

  private final OptionalFeatureResolver resolver;

  private CompositeCheck(OptionalFeatureResolver resolver) {
    this.resolver = resolver;
  }

  @Override
  public final void apply(Observer observer, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, observer, input);
  }

  public CompositeCheck() {
    this(new OptionalFeatureResolver());
  }

  @Override
  public final void execute(SdkContext context) {
    // A new chain is built on every call, so step instances are not shared between executions.
    ContextObservable chain =
        new ContextObservable().attach(new DataStorageStep()).attach(new LoggingStep())
            .attach(new TearingRecoveryStep());
    // No complete, skip or terminate call follows, so ending the outer context is left to what
    // startFlow does with the chain.
    context.startFlow(resolver, chain);
  }
}
