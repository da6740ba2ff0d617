package com.s.as;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.transaction.processing.Billing;
import com.talrolio.mpos.sdk.transaction.processing.Build;
import com.galvevik.amount.Amount;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Iterator;

import kotlin.Pair;

/**
 * Flow step that sets Billing(true) on each candidate whose reader CVM required limit the
 * authorized amount reaches.
 */
public final class CvmLimitCheck implements FlowCallback {
    @Override
    public final void apply(Observer observer, Object data) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) data);
    }

    @Override
    public final void execute(SdkContext $context) {
        Build configLimits = (Build) $context.getSharedData();
        $context.getTransactionData();
        Iterator<Pair<CombinationConfiguration, Billing>> iterator = configLimits.Build.iterator();
        while (iterator.hasNext()) {
            Pair<CombinationConfiguration, Billing> cfbLimits = iterator.next();
            Billing ccbSharedData = cfbLimits.getSecond();
            CombinationConfiguration firstConfig = cfbLimits.getFirst();
            Amount readerLimit = firstConfig.getReaderCvmRequiredLimit();
            // With a limit of 50.00 and an amount of 50.00 the comparison is 0, so the flag is
            // set. A null limit never sets it.
            if (readerLimit != null && readerLimit.getValue().compareTo(configLimits.Billing.getAmountAuthorized().getValue()) <= 0) {
                ccbSharedData.Billing(true);
            }
        }
        $context.proceed();
    }
}
