/*
 * Fills EmvTerminalActionAnalysisData from three sources. The cryptogram data gives the AAC and TC
 * flags. The terminal verification results give the ODA, CDA and exception-file flags plus single
 * bits. The RequiredTerminalData from getCvmFallbackPreferences gives the PID limit and option
 * bits.
 */
package com.gardatia.terminalaction;

import com.sdk.bytes.ByteInfo;
import com.gardatia.cryptogram.CryptogramData;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.gardatia.terminaldata.RequiredTerminalData;
import com.s.ee.TerminalVerificationResults;

public final class TerminalActionAnalysisResolver implements DataResolver<EmvTerminalActionAnalysisData> {
    @Override public final EmvTerminalActionAnalysisData resolve(SdkContext context) {
        final CryptogramData cryptogram = context.getProcessingData().getCryptogramData();
        final TerminalVerificationResults tvr = context.getProcessingData().getTerminalVerificationResults();
        final RequiredTerminalData cardQualifiers = context.getProcessingData().getCvmFallbackPreferences();
        // Arguments map by position. Options bits six and seven feed the interface-switch flag and
        // the online-if-CDA-failed flag, and bits three and four feed the expiry decline and
        // online flags. applicationFlags bits five, seven and six feed service-not-allowed,
        // expired and not-yet-effective.
        return new EmvTerminalActionAnalysisData(
                cryptogram.isAac,
                cardQualifiers.isPidLimitReached(),
                tvr.isOdaNotPerformed(),
                tvr.isCdaFailed(),
                cryptogram.isTc,
                cardQualifiers.options.isBitSet(ByteInfo.Bit.SIXTH),
                cardQualifiers.options.isBitSet(ByteInfo.Bit.SEVENTH),
                tvr.applicationFlags.isBitSet(ByteInfo.Bit.FIFTH),
                tvr.isOnExceptionFile(),
                tvr.dataFlags.isBitSet(ByteInfo.Bit.SIXTH),
                tvr.applicationFlags.isBitSet(ByteInfo.Bit.SEVENTH),
                cardQualifiers.options.isBitSet(ByteInfo.Bit.THIRD),
                cardQualifiers.options.isBitSet(ByteInfo.Bit.FOURTH),
                tvr.applicationFlags.isBitSet(ByteInfo.Bit.SIXTH)
        );
    }
}
