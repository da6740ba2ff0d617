/*
 * Flow step that sets the online-cryptogram-required flag in the terminal transaction qualifiers
 * when the resolved ProcessingRecord reports deferred authorization support; it proceeds in both
 * cases.
 */
package com.s.be;

import com.payment.model.ProcessingRecord;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class OnlineCryptogramEnabler implements FlowCallback<ProcessingRecord> {
   @Override
   public final void execute(SdkContext context) {
      Object[] values = new Object[1];
      boolean required = ((ProcessingRecord)context.getData()).deferredAuthorizationSupported;
      values[0] = required;
      // When the flag is false, the qualifiers are not cleared here, so an earlier true setting
      // stays.
      if(required) {
         context.processingData().getTerminalTransactionQualifiers().setOnlineCryptogramRequired(true);
         (new Object[1])[0] = context.processingData().getTerminalTransactionQualifiers();
      }

      context.proceed();
   }

   @Override
   public final void apply(Observer observer, SdkContext value) {
      FlowCallback.TimerUtil.dispatch(this, observer, value);
   }
}
