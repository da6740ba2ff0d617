/*
 * Turns the per-candidate indicator flags into qualifier bits. A floor limit exceeded, a requested
 * status check or a zero amount each lead to the same outcome: an offline-only reader disallows
 * the candidate, and any other reader requires an online cryptogram. A CVM limit exceeded sets
 * CvmRequired. Candidates with no qualifiers on their indicator are skipped entirely, including
 * their CVM flag.
 */
package com.s.as;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Iterator;
import java.util.Random;

import kotlin.Pair;

public final class QualifierUpdate implements FlowCallback<PreProcessingData> {
    public static int cachedValue;
    public static int calls;

    @Override
    public final void apply(Observer observer, SdkContext data) {
        FlowCallback.TimerUtil.dispatch(this, observer, data);
    }

    @Override
    public final void execute(SdkContext context) {
        Iterator<Pair<CombinationConfiguration, PreProcessingIndicator>> it = ((PreProcessingData) context.getData()).getPreProcessingIndicators().iterator();
        while (it.hasNext()) {
            Pair<CombinationConfiguration, PreProcessingIndicator> pair = it.next();
            TerminalTransactionQualifiers transactionQualifiers = pair.getSecond().getTransactionQualifiers();
            // Without qualifiers, nothing in this step can change the candidate, so it is not even
            // set to not allowed.
            if (transactionQualifiers != null) {
                PreProcessingIndicator indicator = pair.getSecond();
                if (indicator.getReaderContactlessFloorLimitExceeded() || indicator.getStatusCheckRequested()) {
                    if (transactionQualifiers.isReaderOfflineOnly()) {
                        indicator.setContactlessApplicationNotAllowed(true);
                    } else {
                        transactionQualifiers.setOnlineCryptogramRequired(true);
                    }
                }
                // This check runs independently of the block above, so a candidate can match both.
                // The result is then the same bit set twice.
                if (indicator.getZeroAmount()) {
                    if (transactionQualifiers.isReaderOfflineOnly()) {
                        indicator.setContactlessApplicationNotAllowed(true);
                    } else {
                        transactionQualifiers.setOnlineCryptogramRequired(true);
                    }
                }
                if (indicator.getReaderCvmRequiredLimitExceeded()) {
                    transactionQualifiers.setCvmRequired(true);
                }
            }
        }
        context.proceed();
    }

    // Returns a random value that is only regenerated once every 5890233 calls.
    public static int cachedRandom() {
        // calls counts every call, and cachedValue is shared by all instances. Call 0 generates a
        // value, calls 1 to 5890232 return it, and call 5890233 regenerates it. Before the first
        // call, cachedValue is 0.
        int count = calls;
        int remainder = count % 5890233;
        calls = count + 1;
        if (remainder != 0) {
            return cachedValue;
        }
        cachedValue = new Random().nextInt();
        return cachedValue;
    }
}
