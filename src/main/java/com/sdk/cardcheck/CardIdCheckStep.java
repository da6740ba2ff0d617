/*
 * Decides from the card id whether the flow may continue. With processingData.compliance set, the
 * storage directory trailer must equal the recovered data before the card id is compared. Without
 * it, processingData.even chooses between comparing the card id and proceeding at once. Every
 * failure goes through processFallback, which sets TVR bit 3 and terminates.
 */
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

public final class CardIdCheckStep implements FlowCallback<OfflineDataAuthenticationData> {

  @Override public final void apply(Observer pipeline, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, pipeline, input);
  }

  @Override public final void execute(@NotNull SdkContext context) {
    ProcessingData processingData = context.getProcessingData();

    // Arrays.equals compares the two arrays byte by byte and also treats two nulls as equal, so a
    // null trailer matches null recovered data.
    if (processingData.compliance) {
      if (Arrays.equals(context.getProcessingData().storageDirectoryOrEmpty().getTrailer(),
          ((OfflineDataAuthenticationData) context.getData()).getRecoveredData())) {
        verifyCardId(context);
      } else {
        processFallback(context);
      }
    } else {
      // When compliance is off and even is false, the card id is never compared.
      if (processingData.even) {
        verifyCardId(context);
      } else {
        context.proceed();
      }
    }
  }

  private static void verifyCardId(SdkContext<OfflineDataAuthenticationData> context) {
    ProcessingData processingData = context.getProcessingData();
    Tlv cardIdTlv = processingData.cardTlv(
        com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.CARD_ID
            .getTag());

    byte[] cardIdBytes = cardIdTlv != null ? cardIdTlv.getContent() : null;

    FeatureIndicator featureDescriptor =
        processingData.cardFeatureDescriptor();
    byte[] descriptorCardId =
        featureDescriptor != null ? featureDescriptor.remainder : null;

    // Both arrays must be present and equal, so a missing CARD_ID TLV or a missing feature
    // descriptor fails the match instead of throwing.
    boolean cardIdMatches =
        cardIdBytes != null && descriptorCardId != null &&
            Arrays.equals(descriptorCardId, cardIdBytes);

    if (cardIdMatches) {
      context.proceed();
    } else {
      processFallback(context);
    }
  }

  /**
   * This is the single failure path for both the trailer mismatch and the card id mismatch.
   */
  private static void processFallback(SdkContext<OfflineDataAuthenticationData> context) {
    TerminalVerificationResults tvr = context.getProcessingData().getTerminalVerificationResults();
    tvr.setBit3();
    context.terminate();
  }
}
