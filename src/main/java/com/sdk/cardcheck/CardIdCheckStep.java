package com.sdk.cardcheck;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.sdk.certificate.CertificateFlowData;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.pipeline.Pipeline;
import com.sdk.readrecord.ReadGroupResponse;
import com.sdk.verification.VerificationResults;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Checks the card ID. A missing or differing value marks verification failed and fails the flow.
 */
public final class CardIdCheckStep implements FlowCallback {

  @Override public final void execute(Pipeline pipeline, Object input) {
    FlowCallback.TimerUtil.dispatch(this, pipeline, (SdkContext) input);
  }

  /**
   * In compliance mode the card ID is checked only when the recovered data equals the stored
   * bytes, and a mismatch fails. Otherwise the check runs only when even is set.
   */
  @Override public final void execute(@NotNull SdkContext dc) {
    ProcessingData processingData = dc.getProcessingData();

    if (processingData.compliance) {
      if (Arrays.equals(dc.getProcessingData().As().Build,
          ((CertificateFlowData) dc.getFlowData()).recoveredData)) {
        verifyCardId(dc);
      } else {
        processFallback(dc);
      }
    } else {
      if (processingData.even) {
        verifyCardId(dc);
      } else {
        dc.proceed();
      }
    }
  }

  private static void verifyCardId(SdkContext<CertificateFlowData> dc) {
    ProcessingData processingData = dc.getProcessingData();
    Tlv cardIdTlv = com.s.bz.Billing(
        com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.CARD_ID
            .Connect());

    byte[] cardIdBytes = cardIdTlv != null ? cardIdTlv.getContent() : null;

    ReadGroupResponse readGroupResponse =
        processingData.business();
    byte[] haveCardId =
        readGroupResponse != null ? readGroupResponse.remainder : null;

    // Both values must be present, so two missing values count as a mismatch.
    boolean compareCompliant =
        cardIdBytes != null && haveCardId != null &&
            Arrays.equals(haveCardId, cardIdBytes);

    if (compareCompliant) {
      dc.proceed();
    } else {
      processFallback(dc);
    }
  }

  /**
   * The failure is recorded in the verification results before the flow fails.
   */
  private static void processFallback(SdkContext<CertificateFlowData> dc) {
    VerificationResults error = dc.getProcessingData().SaaS();
    error.markFailed();
    dc.fail();
  }
}
