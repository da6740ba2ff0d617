/*
 * Builds an OnlineConditions snapshot from the context's processing data. The terminal transaction
 * qualifiers, cryptogram data, current candidate and terminal verification results each supply one
 * or more flags, in the constructor's parameter order.
 */
package com.gardatia.online;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;

public final class OnlineConditionsResolver implements DataResolver<OnlineConditions> {
    @Override public final OnlineConditions resolve(SdkContext context) {
        final ProcessingData processingData = context.getProcessingData();
        Candidate candidate;

        // Deferred authorization falls back to false when there is no current candidate; the
        // candidate local only holds the value during that test.
        return new OnlineConditions(
                processingData.getTerminalTransactionQualifiers().isOnlineCryptogramRequired(),
                processingData.getCryptogramData().isTc,
                processingData.getCryptogramData().isArqc,
                (candidate = processingData.candidates.currentCandidate) != null ? candidate.getDeferredAuthorizationSupported() : false,
                processingData.getTerminalVerificationResults().isCdaFailed(),
                processingData.usageControlUnchecked,

                processingData.getTerminalVerificationResults().isOdaNotPerformed()
        );
    }
}
