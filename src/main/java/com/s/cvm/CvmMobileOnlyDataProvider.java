/*
 * Builds a CvmMobileOnlyData from the current ProcessingData and terminal configuration. It reads
 * CCV status bits, CVM fallback preference bits, terminal transaction qualifiers and the
 * terminal's no-CVM capability. The seven flags go through the constructor. The two
 * consumer-device CVM flags are then assigned on the new object before it is returned.
 */
package com.s.cvm;

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.sdk.preferences.CcvStatusData;
import com.sdk.preferences.CvmFallbackPreferences;
import com.sdk.bytes.ByteInfo;

public final class CvmMobileOnlyDataProvider implements DataResolver {
    @Override
    public final Object resolve(SdkContext context) {
        CcvStatusData ccvStatus;
        ProcessingData processingData = context.getProcessingData();
        // The CCV status comes from a delegated property on ProcessingData, chosen by its position
        // in delegatedProperties. A null result would fail at the ccvPerformed read below.
        ccvStatus = (CcvStatusData) processingData.ccvStatusDelegate.getValue(processingData, ProcessingData.delegatedProperties[8]);
        CvmFallbackPreferences preferences = context.getProcessingData().getCvmFallbackPreferences();
        TerminalTransactionQualifiers qualifiers = context.getProcessingData().getTerminalTransactionQualifiers();
        boolean ccvPerformed = ccvStatus.ccvPerformed;
        boolean ccvPerformedAndFailed = ccvStatus.ccvFailed;
        boolean isSecondarySecond = preferences.isSecondarySecond();
        boolean isSignatureSupported = qualifiers.isSignatureSupported();
        boolean isSecondaryFirst = preferences.isSecondaryFirst();
        boolean isNoCvmRequired = context.getConfig().getTerminalConfiguration().getCapabilities().isNoCvmRequired();
        boolean cvmRequired = qualifiers.isCvmRequired();
        // Argument order matters here: the second bit of the preferences' second byte becomes
        // cvmFallbackToSignatureAllowed, and its first bit becomes cvmFallbackToNoCvmAllowed.
        CvmMobileOnlyData cvmMobileOnlyData = new CvmMobileOnlyData(ccvPerformedAndFailed, ccvPerformed, isSecondarySecond, isSignatureSupported, isSecondaryFirst, isNoCvmRequired, cvmRequired);
        // Consumer device CVM: the reader supports it (TTQ byte 3 b7), and the card performed it.
        cvmMobileOnlyData.cdCvmSupported = qualifiers.isConsumerDeviceCvmSupported();
        // Reads bit five of the preferences' second byte directly, because CvmFallbackPreferences
        // has no named accessor for that bit.
        cvmMobileOnlyData.cdCvmPerformed = preferences.byte2.isBitSet(ByteInfo.Bit.FIFTH);
        return cvmMobileOnlyData;
    }
}
