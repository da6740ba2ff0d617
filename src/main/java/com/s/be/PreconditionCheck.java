package com.s.be;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.payment.model.ProcessingRecord;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

/**
 * Aborts when the terminal data's second TLV (the FCI's issuer code table index) is missing or its
 * content is null.
 */
public final class PreconditionCheck implements FlowCallback<ProcessingRecord> {
   @Override
   public final void execute(SdkContext context) {
      Tlv tlv = ((ProcessingRecord)context.getData()).issuerCodeTableIndex;
      if((tlv != null?tlv.getContent():null) == null) {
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
