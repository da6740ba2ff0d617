package com.s.bd;

import com.s.be.DataCheck;
import com.s.be.OnlineCryptogramEnabler;
import com.s.be.PreconditionCheck;
import com.s.be.ProcessingDataReset;
import com.s.be.RequiredValueCheck;
import com.s.be.TlvContentCheck;
import com.payment.model.TerminalData;
import com.payment.model.TerminalDataMapper;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

/**
 * Resolves terminal data, then runs reset, precondition, required-value, data, TLV-content and
 * online-cryptogram steps in that order.
 */
public final class PreprocessingStep implements FlowCallback {
   private final DataResolver<TerminalData> resolver;

   @Override
   public final void execute(SdkContext context) {
      // Order matters. The reset clears processing-data flags first, and the enabler comes last,
      // so it is reached only after all the checks.
      context.execute(this.resolver, (com.galvevik.stream.Observer)(new com.s.ec.StepChain()).then((com.galvevik.stream.Step)(new ProcessingDataReset())).then((com.galvevik.stream.Step)(new PreconditionCheck())).then((com.galvevik.stream.Step)(new RequiredValueCheck())).then((com.galvevik.stream.Step)(new DataCheck())).then((com.galvevik.stream.Step)(new TlvContentCheck())).then((com.galvevik.stream.Step)(new OnlineCryptogramEnabler())));
   }

   @Override
   public final void apply(com.galvevik.stream.Observer observer, Object value) {
      FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext)value);
   }

   private PreprocessingStep(DataResolver<TerminalData> resolver) {
      this.resolver = resolver;
   }

   /**
    * The default constructor resolves terminal data through TerminalDataMapper.
    */
   public PreprocessingStep() {
      this((DataResolver)(new TerminalDataMapper()));
   }
}
