/*
 * Flow step that sets the compliance, even and environments flags on the shared processing data to
 * false and then proceeds, so later steps in the flow see false unless they set these flags again.
 */
package com.s.be;

import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class ProcessingDataReset implements FlowCallback<Object> {
   @Override
   public final void execute(SdkContext context) {
      Object[] values = new Object[3];
      ProcessingData data = context.processingData();
      data.compliance = false;
      data.even = false;
      data.environments = false;
      values[0] = data.compliance;
      values[1] = data.even;
      values[2] = data.environments;
      context.proceed();
   }

   @Override
   public final void apply(Observer observer, SdkContext value) {
      FlowCallback.TimerUtil.dispatch(this, observer, value);
   }
}
