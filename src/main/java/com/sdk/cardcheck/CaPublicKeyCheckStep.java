package com.sdk.cardcheck;

import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.sdk.certificate.CertificateFlowData;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.model.ByteInfo;
import com.sdk.pipeline.Pipeline;
import com.sdk.status.StatusData;
import com.sdk.verification.VerificationResults;

import org.jetbrains.annotations.NotNull;

/**
 * Proceeds only when all five key tags have content and a CA public key is present. Otherwise it
 * marks the data missing and fails.
 */
public final class CaPublicKeyCheckStep implements FlowCallback {

  @Override public final void execute(Pipeline pipeline, Object input) {
    FlowCallback.TimerUtil.dispatch(this, pipeline, (SdkContext) input);
  }

  @Override public final void execute(@NotNull SdkContext dc) {
    VerificationResults error = dc.getProcessingData().SaaS();
    StatusData demvTlvList = dc.getProcessingData().Stripe();

    // Both are set before the check, so they hold whether it passes or fails.
    error.setNotPerformed(false);
    demvTlvList.statusByte.set(ByteInfo.Bit.EIGHTH, true);

    // A tag counts as missing only when its content is null.
    boolean tagsReceived =
        ((CertificateFlowData) dc.getFlowData()).caPkIndex.getContent() != null &&
            ((CertificateFlowData) dc.getFlowData()).issuerPkCertificate.getContent() != null &&
            ((CertificateFlowData) dc.getFlowData()).issuerPkExponent.getContent() != null &&
            ((CertificateFlowData) dc.getFlowData()).issuerPkRemainder.getContent() != null &&
            ((CertificateFlowData) dc.getFlowData()).staticAuthData.getContent() != null;

    // All key tags present and a matching CA public key found
    if (tagsReceived && ((CertificateFlowData) dc.getFlowData())
        .caPublicKey != null) {
      TerminalCAPublicKey terminalCaPublicKey =
          ((CertificateFlowData) dc.getFlowData()).caPublicKey;

      dc.proceed();
    } else {
      error.markFailed();
      error.markDataMissing();

      dc.fail();
    }
  }
}
