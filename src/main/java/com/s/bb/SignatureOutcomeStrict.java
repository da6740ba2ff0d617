/*
 * Flow step that ends the CVM stage with a signature outcome when the card data requires signature
 * and the terminal supports it, and otherwise passes control on. It differs from
 * SignatureOutcomeFallback only in testing isSignatureRequired instead of
 * isCvmFallbackToSignatureAllowed.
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

public final class SignatureOutcomeStrict implements FlowCallback<SignatureAndNoCvmData> {
   @Override
   public final void execute(SdkContext context) {
      Object[] values = new Object[2];
      SignatureAndNoCvmData cvmData = (SignatureAndNoCvmData)context.getData();
      values[0] = cvmData.isSignatureRequired;
      values[1] = cvmData.isSignatureSupported;

      if(cvmData.isSignatureRequired && cvmData.isSignatureSupported) {
         ProcessingData data = context.processingData();
         UiRequest request = new UiRequest(UiRequest.MessageIdentifier.APPROVED_PLEASE_SIGN);
         // Only the CVM slot and the APPROVED_PLEASE_SIGN UI request are set; the other object
         // arguments are null and the long argument is 0, and the assignment replaces any earlier
         // outcome parameters.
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
