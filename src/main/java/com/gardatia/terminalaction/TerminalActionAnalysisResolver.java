package com.gardatia.terminalaction;

import com.sdk.bytes.ByteInfo;
import com.gardatia.cryptogram.CryptogramData;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.gardatia.terminaldata.RequiredTerminalData;
import com.s.ee.TerminalVerificationResults;

/**
 * Maps processing data onto the analysis flags. Each argument lines up with one constructor
 * parameter by position.
 */
public final class TerminalActionAnalysisResolver implements DataResolver<EmvTerminalActionAnalysisData> {
    @Override public final EmvTerminalActionAnalysisData resolve(SdkContext context) {
        final CryptogramData emvData = context.getProcessingData().accounts();
        final TerminalVerificationResults emvParametersData = context.getProcessingData().SaaS();
        final RequiredTerminalData requiredTerminalData = context.getProcessingData().Terminal();
        return new EmvTerminalActionAnalysisData(
                emvData.isAac,
                requiredTerminalData.isPidLimitReached(),
                emvParametersData.isOdaNotPerformed(),
                emvParametersData.isCdaFailed(),
                emvData.isTc,
                requiredTerminalData.options.isBitSet(ByteInfo.Bit.SIXTH),
                requiredTerminalData.options.isBitSet(ByteInfo.Bit.SEVENTH),
                emvParametersData.applicationFlags.isBitSet(ByteInfo.Bit.FIFTH),
                emvParametersData.isOnExceptionFile(),
                emvParametersData.dataFlags.isBitSet(ByteInfo.Bit.SIXTH),
                emvParametersData.applicationFlags.isBitSet(ByteInfo.Bit.SEVENTH),
                requiredTerminalData.options.isBitSet(ByteInfo.Bit.THIRD),
                requiredTerminalData.options.isBitSet(ByteInfo.Bit.FOURTH),
                emvParametersData.applicationFlags.isBitSet(ByteInfo.Bit.SIXTH)
        );
    }
}
