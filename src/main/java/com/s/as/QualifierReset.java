/*
 * Gives each candidate qualifiers based on its configuration's terminal transaction qualifiers,
 * with CvmRequired and OnlineCryptogramRequired cleared. Later steps such as FloorLimitCheck and
 * QualifierUpdate then start from false and set those bits for each candidate. Candidates whose
 * configuration has no qualifiers are skipped, and their indicator's qualifiers stay as they were.
 */
package com.s.as;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Iterator;

import kotlin.Pair;

public final class QualifierReset implements FlowCallback<PreProcessingData> {
    @Override
    public final void apply(Observer observer, SdkContext data) {
        FlowCallback.TimerUtil.dispatch(this, observer, data);
    }

    @Override
    public final void execute(SdkContext context) {
        PreProcessingData preProcessingData = (PreProcessingData) context.getData();
        Iterator<Pair<CombinationConfiguration, PreProcessingIndicator>> iterator = preProcessingData.getPreProcessingIndicators().iterator();
        while (iterator.hasNext()) {
            Pair<CombinationConfiguration, PreProcessingIndicator> pair = iterator.next();
            CombinationConfiguration configuration = pair.getFirst();
            PreProcessingIndicator indicator = pair.getSecond();
            TerminalTransactionQualifiers qualifier = configuration.getTerminalTransactionQualifiers();
            if (qualifier != null) {
                // The two bits are cleared on the object returned by copy(). That object, not the
                // configuration's, is what the indicator holds and what later steps change.
                TerminalTransactionQualifiers copy = qualifier.copy();
                copy.setCvmRequired(false);
                copy.setOnlineCryptogramRequired(false);
                indicator.setTransactionQualifiers(copy);
            }
        }
        context.proceed();
    }
}
