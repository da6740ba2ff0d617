package com.gardatia.terminalaction;

import com.gardatia.bits.BitField;
import com.gardatia.cryptogram.CryptogramData;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.gardatia.terminaldata.RequiredTerminalData;
import com.gardatia.verification.VerificationResults;

/**
 * Maps processing data onto the analysis flags. Each argument lines up with one constructor
 * parameter by position.
 */
public final class TerminalActionAnalysisResolver implements DataResolver<EmvTerminalActionAnalysisData> {
    @Override public final EmvTerminalActionAnalysisData resolve(SdkContext context) {
        final CryptogramData emvData = context.processingData().accounts();
        final VerificationResults emvParametersData = context.processingData().SaaS();
        final RequiredTerminalData requiredTerminalData = context.processingData().Terminal();
        return new EmvTerminalActionAnalysisData(
                emvData.isAac,
                requiredTerminalData.isPidLimitReached(),
                emvParametersData.isOdaNotPerformed(),
                emvParametersData.isCdaFailed(),
                emvData.isTc,
                requiredTerminalData.options.isSet(BitField.Bit.SIXTH),
                requiredTerminalData.options.isSet(BitField.Bit.SEVENTH),
                emvParametersData.applicationFlags.isSet(BitField.Bit.FIFTH),
                emvParametersData.isOnExceptionFile(),
                emvParametersData.dataFlags.isSet(BitField.Bit.SIXTH),
                emvParametersData.applicationFlags.isSet(BitField.Bit.SEVENTH),
                requiredTerminalData.options.isSet(BitField.Bit.THIRD),
                requiredTerminalData.options.isSet(BitField.Bit.FOURTH),
                emvParametersData.applicationFlags.isSet(BitField.Bit.SIXTH)
        );
    }
}
