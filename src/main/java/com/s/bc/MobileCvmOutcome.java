/*
 * Flow step for consumer-device CVM. When the device CVM is supported, was performed and no CVM is
 * required, it completes with a confirmation-code-verified outcome. Otherwise it sets a bit in the
 * terminal verification results and shows a processing error through the transaction UI, without
 * calling proceed.
 */
package com.s.bc;

import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;
import com.s.cvm.CvmMobileOnlyData;
import com.sdk.bytes.ByteInfo;
import com.s.ec.FlowCallback;
import com.s.ec.Kind;
import com.s.ec.TransactionUi;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class MobileCvmOutcome implements FlowCallback<CvmMobileOnlyData> {
   @Override
   public final void execute(SdkContext context) {
      Object[] values = new Object[3];
      CvmMobileOnlyData cvmData = (CvmMobileOnlyData)context.getData();
      values[0] = cvmData.cdCvmSupported;
      values[1] = cvmData.cdCvmPerformed;
      values[2] = cvmData.cvmRequired;

      // All three conditions must hold; cvmRequired being true on its own sends the flow to the
      // error branch, even when the device CVM was performed.
      if(cvmData.cdCvmSupported && cvmData.cdCvmPerformed && !cvmData.cvmRequired) {
         context.processingData().outcomeParameters = new OutcomeParameters(null, null, CardholderVerificationMethod.CONFIRMATION_CODE_VERIFIED, null, null, null, null, null, null, null, 0L, null);
         context.complete();
      } else {
         context.processingData().getTerminalVerificationResults().getThirdByte().setBit(ByteInfo.Bit.EIGHTH, true);
         TransactionUi.Defaults.displayWithDefaults(context, Kind.PROCESSING_ERROR, null, false, 6);
      }

   }

   @Override
   public final void apply(Observer observer, SdkContext value) {
      FlowCallback.TimerUtil.dispatch(this, observer, value);
   }
}
