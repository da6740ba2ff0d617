package com.sdk.cardcheck;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.s.cl.OfflineDataAuthenticationData;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.sdk.feature.FeatureIndicator;
import com.s.ee.TerminalVerificationResults;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Checks the card ID. A missing or differing value marks verification failed and fails the flow.
 */
public final class CardIdCheckStep implements FlowCallback<OfflineDataAuthenticationData> {

  @Override public final void apply(Observer pipeline, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, pipeline, (SdkContext) input);
  }

  /**
   * In compliance mode the card ID is checked only when the recovered data equals the stored
   * bytes, and a mismatch fails. Otherwise the check runs only when even is set.
   */
  @Override public final void execute(@NotNull SdkContext dc) {
    ProcessingData processingData = dc.getProcessingData();

    if (processingData.compliance) {
      if (Arrays.equals(dc.getProcessingData().As().getTrailer(),
          ((OfflineDataAuthenticationData) dc.getData()).getRecoveredData())) {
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

  private static void verifyCardId(SdkContext<OfflineDataAuthenticationData> dc) {
    ProcessingData processingData = dc.getProcessingData();
    Tlv cardIdTlv = processingData.cardTlv(
        com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.CARD_ID
            .getTag());

    byte[] cardIdBytes = cardIdTlv != null ? cardIdTlv.getContent() : null;

    FeatureIndicator readGroupResponse =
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
  private static void processFallback(SdkContext<OfflineDataAuthenticationData> dc) {
    TerminalVerificationResults error = dc.getProcessingData().SaaS();
    error.setBit3();
    dc.terminate();
  }
}
