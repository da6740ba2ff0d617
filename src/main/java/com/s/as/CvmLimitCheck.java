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
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) data);
    }

    @Override
    public final void execute(SdkContext $context) {
        PreProcessingData configLimits = (PreProcessingData) $context.getData();
        $context.getTransactionData();
        Iterator<Pair<CombinationConfiguration, PreProcessingIndicator>> iterator = configLimits.getPreProcessingIndicators().iterator();
        while (iterator.hasNext()) {
            Pair<CombinationConfiguration, PreProcessingIndicator> cfbLimits = iterator.next();
            PreProcessingIndicator ccbSharedData = cfbLimits.getSecond();
            CombinationConfiguration firstConfig = cfbLimits.getFirst();
            Amount readerLimit = firstConfig.getReaderCvmRequiredLimit();
            // With a limit of 50.00 and an amount of 50.00 the comparison is 0, so the flag is
            // set. A null limit never sets it.
            if (readerLimit != null && readerLimit.getValue().compareTo(configLimits.getTransactionData().getAmountAuthorized().getValue()) <= 0) {
                ccbSharedData.setReaderCvmRequiredLimitExceeded(true);
            }
        }
        $context.proceed();
    }
}
