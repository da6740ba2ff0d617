package com.s.be;

import com.payment.model.ProcessingRecord;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

/**
 * Aborts the flow when the terminal data has no issuer data (the FCI's issuer discretionary data). Any non-null value proceeds.
 */
public final class DataCheck implements FlowCallback<ProcessingRecord> {
   @Override
   public final void execute(SdkContext context) {
      if(((ProcessingRecord)context.getData()).logEntry == null) {
         context.cancel();
      } else {
         context.proceed();
      }

   }

   @Override
   public final void apply(Observer observer, SdkContext value) {
      FlowCallback.TimerUtil.dispatch(this, observer, value);
   }
}
