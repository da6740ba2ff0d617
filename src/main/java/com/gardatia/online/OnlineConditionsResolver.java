package com.gardatia.online;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;

public final class OnlineConditionsResolver implements DataResolver<OnlineConditions> {
    @Override public final OnlineConditions resolve(SdkContext context) {
        final ProcessingData sdkConfig = context.getProcessingData();
        Candidate candidate;

        // The arguments are positional booleans matching the OnlineConditions constructor, so a
        // swap compiles without warning.
        return new OnlineConditions(
                sdkConfig.getTerminalTransactionQualifiers().isOnlineCryptogramRequired(),
                sdkConfig.getCryptogramData().isTc,
                sdkConfig.getCryptogramData().isArqc,
                (candidate = sdkConfig.candidates.currentCandidate) != null ? candidate.getDeferredAuthorizationSupported() : false,
                sdkConfig.getTerminalVerificationResults().isCdaFailed(),
                sdkConfig.usageControlUnchecked,

                sdkConfig.getTerminalVerificationResults().isOdaNotPerformed()
        );
    }
}
