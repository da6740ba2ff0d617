/*
 * The step only raises the flag and never clears it or stops the flow. QualifierUpdate turns the
 * flag into CvmRequired on the candidate's own qualifiers, but only when that candidate's
 * indicator holds qualifiers.
 */
package com.s.as;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData;
import com.galvevik.amount.Amount;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Iterator;

import kotlin.Pair;

/**
 * Flow step that marks the CVM required limit exceeded (readerCvmRequiredLimitExceeded) on each candidate whose reader CVM required limit the
 * authorized amount reaches.
 */
public final class CvmLimitCheck implements FlowCallback<PreProcessingData> {
    @Override
    public final void apply(Observer observer, SdkContext data) {
        FlowCallback.TimerUtil.dispatch(this, observer, data);
    }

    @Override
    public final void execute(SdkContext context) {
        PreProcessingData preProcessingData = (PreProcessingData) context.getData();
        context.getTransactionData();
        Iterator<Pair<CombinationConfiguration, PreProcessingIndicator>> iterator = preProcessingData.getPreProcessingIndicators().iterator();
        while (iterator.hasNext()) {
            Pair<CombinationConfiguration, PreProcessingIndicator> pair = iterator.next();
            PreProcessingIndicator indicator = pair.getSecond();
            CombinationConfiguration configuration = pair.getFirst();
            Amount readerLimit = configuration.getReaderCvmRequiredLimit();
            // The test is inclusive, as in ContactlessLimitCheck: a limit of 30.00 against 30.00
            // authorized gives compareTo 0 and sets the flag, while a limit of 30.01 gives 1 and
            // does not. A null limit never flags.
            if (readerLimit != null && readerLimit.getValue().compareTo(preProcessingData.getTransactionData().getAmountAuthorized().getValue()) <= 0) {
                indicator.setReaderCvmRequiredLimitExceeded(true);
            }
        }
        // The flow proceeds unconditionally, even when no candidate was flagged or the list is
        // empty.
        context.proceed();
    }
}
