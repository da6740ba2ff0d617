package com.s.as;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.transaction.processing.Billing;
import com.talrolio.mpos.sdk.transaction.processing.Build;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Iterator;

import kotlin.Pair;

/**
 * Flow step that gives each candidate qualifiers with the CVM and online cryptogram requirements
 * cleared.
 */
public final class QualifierReset implements FlowCallback {
    @Override
    public final void apply(Observer observer, Object data) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) data);
    }

    @Override
    public final void execute(SdkContext $context) {
        Build configLimits = (Build) $context.getSharedData();
        Iterator<Pair<CombinationConfiguration, Billing>> iterator = configLimits.Build.iterator();
        while (iterator.hasNext()) {
            Pair<CombinationConfiguration, Billing> cfbLimits = iterator.next();
            CombinationConfiguration first = cfbLimits.getFirst();
            Billing second = cfbLimits.getSecond();
            TerminalTransactionQualifiers qualifier = first.getTerminalTransactionQualifiers();
            if (qualifier != null) {
                // Flags are cleared on the value from copy(), not on the configuration's own
                // qualifiers. Candidates with no configured qualifiers get nothing.
                TerminalTransactionQualifiers copy = qualifier.copy();
                copy.setCvmRequired(false);
                copy.setOnlineCryptogramRequired(false);
                second.Dashboard(copy);
            }
        }
        $context.getSharedData();
        $context.proceed();
    }
}
