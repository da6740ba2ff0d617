/*
 * Resolves a SessionContext by passing four ProcessingData values, in this constructor order:
 * terminal transaction qualifiers, CVM fallback preferences, session data and session state. The
 * values are passed on without checks or changes.
 */
package com.sdk.preferences;

import com.s.bg.SessionContext;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;

public final class SessionContextProvider implements DataResolver {
    @Override
    public final Object resolve(SdkContext context) {
        ProcessingData processingData = context.getProcessingData();
        return new SessionContext(processingData.getTerminalTransactionQualifiers(), processingData.getCvmFallbackPreferences(), processingData.getSessionData(), processingData.getSessionState());
    }
}
