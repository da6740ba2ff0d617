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

/**
 * Proceeds only when all five key tags have content and a CA public key is present. Otherwise it
 * marks the data missing and fails.
 */
public final class CaPublicKeyCheckStep implements FlowCallback<OfflineDataAuthenticationData> {

  @Override public final void apply(Observer pipeline, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, pipeline, (SdkContext) input);
  }

  @Override public final void execute(@NotNull SdkContext dc) {
    TerminalVerificationResults error = dc.getProcessingData().SaaS();
    TwoByteFlags demvTlvList = dc.getProcessingData().Stripe();

    // Both are set before the check, so they hold whether it passes or fails.
    error.setBit8(false);
    demvTlvList.getByte1().setBit(ByteInfo.Bit.EIGHTH, true);

    // A tag counts as missing only when its content is null.
    boolean tagsReceived =
        ((OfflineDataAuthenticationData) dc.getData()).getCaPkIndex().getContent() != null &&
            ((OfflineDataAuthenticationData) dc.getData()).getIssuerPKCertificate().getContent() != null &&
            ((OfflineDataAuthenticationData) dc.getData()).getIssuerPKExponent().getContent() != null &&
            ((OfflineDataAuthenticationData) dc.getData()).getIssuerPKRemainder().getContent() != null &&
            ((OfflineDataAuthenticationData) dc.getData()).getIccPKCertificate().getContent() != null;

    // All key tags present and a matching CA public key found
    if (tagsReceived && ((OfflineDataAuthenticationData) dc.getData())
        .getCaPublicKey() != null) {
      TerminalCAPublicKey terminalCaPublicKey =
          ((OfflineDataAuthenticationData) dc.getData()).getCaPublicKey();

      dc.proceed();
    } else {
      error.setBit3();
      error.setBit6();

      dc.terminate();
    }
  }
}
