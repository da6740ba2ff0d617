/*
 * Flow step that completes with a confirmation-code-verified outcome when the confirmation code
 * check ran and did not fail, reading both flags from the CvmMobileOnlyData on the context; every
 * other case proceeds to the next step.
 */
package com.s.bc;

import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;
import com.s.cvm.CvmMobileOnlyData;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class ConfirmationCodeOutcome implements FlowCallback<CvmMobileOnlyData> {
   @Override
   public final void execute(SdkContext context) {
      Object[] values = new Object[1];
      CvmMobileOnlyData cvmData = (CvmMobileOnlyData)context.getData();
      values[0] = cvmData.ccvPerformed;

      // Three cases: not performed, or performed and failed, both fall through to proceed; only
      // performed and not failed completes.
      if(cvmData.ccvPerformed) {
         (new Object[1])[0] = cvmData.ccvPerformedAndFailed;
         if(!cvmData.ccvPerformedAndFailed) {
            context.processingData().outcomeParameters = new OutcomeParameters(null, null, CardholderVerificationMethod.CONFIRMATION_CODE_VERIFIED, null, null, null, null, null, null, null, 0L, null);
            context.complete();
            return;
         }
      }

      context.proceed();
   }

   @Override
   public final void apply(Observer observer, SdkContext value) {
      FlowCallback.TimerUtil.dispatch(this, observer, value);
   }
}
