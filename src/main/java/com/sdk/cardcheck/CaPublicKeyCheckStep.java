/*
 * Checks that the card supplied the CA public key index, the issuer public key certificate,
 * exponent and remainder, and the ICC public key certificate, and that a CA public key was
 * resolved for it. The step proceeds when every check passes and terminates the flow otherwise,
 * setting TVR bits along the way.
 */
package com.sdk.cardcheck;

import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.s.cl.OfflineDataAuthenticationData;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.sdk.bytes.ByteInfo;
import com.sdk.twoflags.TwoByteFlags;
import com.s.ee.TerminalVerificationResults;

import org.jetbrains.annotations.NotNull;

public final class CaPublicKeyCheckStep implements FlowCallback<OfflineDataAuthenticationData> {

  /**
   * Delegates to the shared FlowCallback.TimerUtil dispatch, passing this step, the pipeline and
   * the context.
   */
  @Override public final void apply(Observer pipeline, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, pipeline, input);
  }

  @Override public final void execute(@NotNull SdkContext context) {
    TerminalVerificationResults tvr = context.getProcessingData().getTerminalVerificationResults();
    TwoByteFlags tsi = context.getProcessingData().statusData;

    // These two flags are set before any check runs, so TVR bit 8 is cleared and TSI byte 1 bit 8
    // is set whether the step goes on to proceed or to terminate.
    tvr.setBit8(false);
    tsi.getByte1().setBit(ByteInfo.Bit.EIGHTH, true);

    // Each of the five tags counts only when its content is non-null, so one missing content makes
    // the whole result false.
    boolean tagsReceived =
        ((OfflineDataAuthenticationData) context.getData()).getCaPkIndex().getContent() != null &&
            ((OfflineDataAuthenticationData) context.getData()).getIssuerPKCertificate().getContent() != null &&
            ((OfflineDataAuthenticationData) context.getData()).getIssuerPKExponent().getContent() != null &&
            ((OfflineDataAuthenticationData) context.getData()).getIssuerPKRemainder().getContent() != null &&
            ((OfflineDataAuthenticationData) context.getData()).getIccPKCertificate().getContent() != null;

    // All key tags present and a matching CA public key found
    if (tagsReceived && ((OfflineDataAuthenticationData) context.getData())
        .getCaPublicKey() != null) {
      TerminalCAPublicKey terminalCaPublicKey =
          ((OfflineDataAuthenticationData) context.getData()).getCaPublicKey();

      context.proceed();
    } else {
      // This branch runs when any tag is missing or no CA key was resolved; it sets TVR bits 3 and
      // 6 and then terminates the flow instead of proceeding.
      tvr.setBit3();
      tvr.setBit6();

      context.terminate();
    }
  }
}
