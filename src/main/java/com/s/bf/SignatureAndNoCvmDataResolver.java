/*
 * Builds SignatureAndNoCvmData from the context. Five flags come from the CVM fallback preferences
 * and the terminal transaction qualifiers in the processing data, one comes from the configured
 * terminal capabilities, and one from a bit in the preferences. It only reads these sources and
 * returns a new instance on each call.
 */
package com.s.bf;

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.sdk.preferences.CvmFallbackPreferences;
import com.sdk.bytes.ByteInfo;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;

public final class SignatureAndNoCvmDataResolver implements DataResolver {
   @Override
   public final Object resolve(SdkContext context) {
      CvmFallbackPreferences transactionQualifiers = context.processingData().getCvmFallbackPreferences();
      TerminalTransactionQualifiers terminalQualifiers = context.processingData().getTerminalTransactionQualifiers();
      boolean signatureRequired = transactionQualifiers.isSignatureRequired();
      boolean signatureSupported = terminalQualifiers.isSignatureSupported();
      // The fallback flags come from isSecondarySecond for signature and isSecondaryFirst for
      // no-CVM; swapping them would change which fallback SignatureOutcomeFallback sees.
      boolean fallbackToSignatureAllowed = transactionQualifiers.isSecondarySecond();
      boolean cdCvmSupported = terminalQualifiers.isConsumerDeviceCvmSupported();
      boolean fallbackToNoCvmAllowed = transactionQualifiers.isSecondaryFirst();
      boolean noCvmRequired = context.getConfig().getTerminalConfiguration().getCapabilities().isNoCvmRequired();
      boolean cdCvmPerformed = transactionQualifiers.byte2.isBitSet(ByteInfo.Bit.FIFTH);
      return new SignatureAndNoCvmData(signatureRequired, signatureSupported, fallbackToSignatureAllowed, cdCvmSupported, fallbackToNoCvmAllowed, noCvmRequired, cdCvmPerformed);
   }
}
