/*
 * Flow step that runs the preprocessing checks as a nested flow, started with a ProcessingRecord
 * resolver and a chain of six callbacks. The public constructor fixes the resolver to a
 * TerminalDataMapper, so only the private constructor accepts a different one.
 */
package com.s.bd;

import com.s.be.DataCheck;
import com.s.be.OnlineCryptogramEnabler;
import com.s.be.PreconditionCheck;
import com.s.be.ProcessingDataReset;
import com.s.be.RequiredValueCheck;
import com.s.be.TlvContentCheck;
import com.payment.model.ProcessingRecord;
import com.payment.model.TerminalDataMapper;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

public final class PreprocessingStep implements FlowCallback<Object> {
   private final DataResolver<ProcessingRecord> resolver;

   @Override
   public final void execute(SdkContext context) {
      // Callbacks are attached with ProcessingDataReset first and OnlineCryptogramEnabler last;
      // RequiredValueCheck and TlvContentCheck cancel the context rather than proceed when their
      // data is missing.
      context.startFlow(this.resolver, new com.s.ec.ContextObservable().attach(new ProcessingDataReset()).attach(new PreconditionCheck()).attach(new RequiredValueCheck()).attach(new DataCheck()).attach(new TlvContentCheck()).attach(new OnlineCryptogramEnabler()));
   }

   @Override
   public final void apply(com.galvevik.stream.Observer observer, SdkContext value) {
      FlowCallback.TimerUtil.dispatch(this, observer, value);
   }

   private PreprocessingStep(DataResolver<ProcessingRecord> resolver) {
      this.resolver = resolver;
   }

   public PreprocessingStep() {
      this((DataResolver)(new TerminalDataMapper()));
   }
}
