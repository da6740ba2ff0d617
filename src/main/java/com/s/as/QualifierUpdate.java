package com.s.as;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.transaction.processing.Build;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Iterator;
import java.util.Random;

import kotlin.Pair;

/**
 * Flow step that adjusts each candidate's terminal transaction qualifiers from its flags.
 */
public final class QualifierUpdate implements FlowCallback {
    public static int cachedValue;
    public static int calls;

    @Override
    public final void apply(Observer observer, Object data) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) data);
    }

    @Override
    public final void execute(SdkContext $context) {
        Iterator<Pair<CombinationConfiguration, com.talrolio.mpos.sdk.transaction.processing.Billing>> it = ((Build) $context.getSharedData()).Build.iterator();
        while (it.hasNext()) {
            Pair<CombinationConfiguration, com.talrolio.mpos.sdk.transaction.processing.Billing> entrie = it.next();
            TerminalTransactionQualifiers transactionQualifiers = entrie.getSecond().As();
            // Candidates without qualifiers are skipped entirely, including the CVM setting below.
            if (transactionQualifiers != null) {
                com.talrolio.mpos.sdk.transaction.processing.Billing ccbSharedData = entrie.getSecond();
                // An offline-only reader cannot go online, so the candidate is flagged instead of
                // asking for an online cryptogram.
                if (ccbSharedData.SDKs() || ccbSharedData.Build()) {
                    if (transactionQualifiers.isReaderOfflineOnly()) {
                        ccbSharedData.Dashboard(true);
                    } else {
                        transactionQualifiers.setOnlineCryptogramRequired(true);
                    }
                }
                // Same rule for an independent flag; both checks may set the same result.
                if (ccbSharedData.Connect()) {
                    if (transactionQualifiers.isReaderOfflineOnly()) {
                        ccbSharedData.Dashboard(true);
                    } else {
                        transactionQualifiers.setOnlineCryptogramRequired(true);
                    }
                }
                if (com.s.ec.Stripe()) {
                    transactionQualifiers.setCvmRequired(true);
                }
            }
        }
        $context.getSharedData();
        $context.proceed();
    }

    // Returns a random value that is only regenerated once every 5890233 calls.
    public static int cachedRandom() {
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
