package com.s.as;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.transaction.processing.Billing;
import com.talrolio.mpos.sdk.transaction.processing.Build;
import com.galvevik.amount.Amount;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Iterator;

import kotlin.Pair;

/**
 * Flow step that handles candidates whose floor limit is below the authorized amount.
 */
public final class FloorLimitCheck implements FlowCallback {
    @Override
    public final void apply(Observer observer, Object data) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) data);
    }

    @Override
    public final void execute(SdkContext $context) {
        $context.getTransactionData();
        Build configLimits = (Build) $context.getSharedData();
        Iterator<Pair<CombinationConfiguration, Billing>> iterator = configLimits.Build.iterator();
        while (iterator.hasNext()) {
            Pair<CombinationConfiguration, Billing> cfbLimits = iterator.next();
            CombinationConfiguration first = cfbLimits.getFirst();
            Billing second = cfbLimits.getSecond();
            Amount readerContactlessFloorLimit = first.getReaderContactlessFloorLimit();
            Amount terminalFloorLimit = first.getTerminalFloorLimit();
            // The reader contactless floor limit takes precedence, and the terminal floor limit is
            // used only when it is absent. With neither, nothing is marked.
            if (readerContactlessFloorLimit == null) {
                // Strictly below (< 0): an amount equal to the floor limit is not over it, unlike
                // the <= checks for the transaction and CVM limits.
                if (terminalFloorLimit != null && terminalFloorLimit.getValue().compareTo(configLimits.Billing.getAmountAuthorized().getValue()) < 0) {
                    markFloorLimitExceeded(second);
                }
            } else if (readerContactlessFloorLimit.getValue().compareTo(configLimits.Billing.getAmountAuthorized().getValue()) < 0) {
                markFloorLimitExceeded(second);
            }
        }
        $context.proceed();
    }

    /**
     * Offline-only readers get the candidate flagged and stop here. Otherwise an online cryptogram
     * is requested if qualifiers exist, and As(true) is set even without them.
     */
    private static void markFloorLimitExceeded(Billing ccbSharedData) {
        TerminalTransactionQualifiers transactionQualifiers = ccbSharedData.As();
        if (transactionQualifiers != null && transactionQualifiers.isReaderOfflineOnly()) {
            ccbSharedData.Dashboard(true);
            return;
        }
        TerminalTransactionQualifiers transactionQualifiers2 = ccbSharedData.As();
        if (transactionQualifiers2 != null) {
            transactionQualifiers2.setOnlineCryptogramRequired(true);
        }
        ccbSharedData.As(true);
    }
}
