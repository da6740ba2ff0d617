/*
 * Flow step that ends the CVM stage with a signature outcome when the card data allows fallback to
 * signature and the terminal supports signature, and otherwise hands control to the next step. It
 * reads the SignatureAndNoCvmData attached to the context. On a match it writes outcome parameters
 * into the shared processing data before completing.
 */
package com.s.bb;

import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.s.bf.SignatureAndNoCvmData;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class SignatureOutcomeFallback implements FlowCallback<SignatureAndNoCvmData> {
   @Override
   public final void execute(SdkContext context) {
      Object[] values = new Object[2];
      SignatureAndNoCvmData cvmData = (SignatureAndNoCvmData)context.getData();
      values[0] = cvmData.isCvmFallbackToSignatureAllowed;
      values[1] = cvmData.isSignatureSupported;

      // Both flags must be true; for example, fallback allowed but signature unsupported goes to
      // proceed.
      if(cvmData.isCvmFallbackToSignatureAllowed && cvmData.isSignatureSupported) {
         ProcessingData data = context.processingData();
         UiRequest request = new UiRequest(UiRequest.MessageIdentifier.APPROVED_PLEASE_SIGN);
         data.outcomeParameters = new OutcomeParameters(null, null, CardholderVerificationMethod.SIGNATURE, request, null, null, null, null, null, null, 0L, null);
         context.complete();
      } else {
         context.proceed();
      }

   }

   @Override
   public final void apply(Observer observer, SdkContext value) {
      FlowCallback.TimerUtil.dispatch(this, observer, value);
   }
}
