/*
 * Flow step that cancels the flow when the resolved ProcessingRecord has no proprietaryTemplate
 * and proceeds otherwise; it checks only for null, not the template's content.
 */
package com.s.be;

import com.payment.model.ProcessingRecord;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class RequiredValueCheck implements FlowCallback<ProcessingRecord> {
   @Override
   public final void execute(SdkContext context) {
      if(((ProcessingRecord)context.getData()).proprietaryTemplate == null) {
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
