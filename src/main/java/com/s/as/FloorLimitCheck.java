/*
 * Decides for each candidate whether the authorized amount is above its floor limit. If so, it
 * hands the candidate's indicator to markFloorLimitExceeded, which either disallows the candidate
 * or requests an online cryptogram and marks the limit exceeded. The reader contactless floor
 * limit wins when present, and the terminal floor limit is only a fallback. The flow always
 * proceeds afterwards.
 */
package com.s.as;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData;
import com.galvevik.amount.Amount;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Iterator;

import kotlin.Pair;

public final class FloorLimitCheck implements FlowCallback<PreProcessingData> {
    @Override
    public final void apply(Observer observer, SdkContext data) {
        FlowCallback.TimerUtil.dispatch(this, observer, data);
    }

    @Override
    public final void execute(SdkContext context) {
        context.getTransactionData();
        PreProcessingData preProcessingData = (PreProcessingData) context.getData();
        Iterator<Pair<CombinationConfiguration, PreProcessingIndicator>> iterator = preProcessingData.getPreProcessingIndicators().iterator();
        while (iterator.hasNext()) {
            Pair<CombinationConfiguration, PreProcessingIndicator> pair = iterator.next();
            CombinationConfiguration configuration = pair.getFirst();
            PreProcessingIndicator indicator = pair.getSecond();
            Amount readerContactlessFloorLimit = configuration.getReaderContactlessFloorLimit();
            Amount terminalFloorLimit = configuration.getTerminalFloorLimit();
            // With no reader floor limit, the terminal floor limit is used instead. If both limits
            // are null, the candidate is left as it is.
            if (readerContactlessFloorLimit == null) {
                if (terminalFloorLimit != null && terminalFloorLimit.getValue().compareTo(preProcessingData.getTransactionData().getAmountAuthorized().getValue()) < 0) {
                    markFloorLimitExceeded(indicator);
                }
            } else if (readerContactlessFloorLimit.getValue().compareTo(preProcessingData.getTransactionData().getAmountAuthorized().getValue()) < 0) {
                markFloorLimitExceeded(indicator);
            }
        }
        context.proceed();
    }

    /**
     * Offline-only readers get the candidate flagged and stop here. Otherwise an online cryptogram
     * is requested if qualifiers exist, and the floor limit is marked exceeded even without them.
     */
    private static void markFloorLimitExceeded(PreProcessingIndicator candidate) {
        // The qualifiers are read from the indicator, which holds the object QualifierReset
        // installed from copy(). Changes made here therefore go to that object and not to the
        // configuration's own qualifiers.
        TerminalTransactionQualifiers transactionQualifiers = candidate.getTransactionQualifiers();
        if (transactionQualifiers != null && transactionQualifiers.isReaderOfflineOnly()) {
            candidate.setContactlessApplicationNotAllowed(true);
            return;
        }
        TerminalTransactionQualifiers transactionQualifiers2 = candidate.getTransactionQualifiers();
        if (transactionQualifiers2 != null) {
            transactionQualifiers2.setOnlineCryptogramRequired(true);
        }
        candidate.setReaderContactlessFloorLimitExceeded(true);
    }
}
