/*
 * Produces the PreProcessingData for a transaction. It keeps the transaction-type configurations
 * whose type equals the current transaction's type. It then flattens their combination
 * configurations into one list, which is wrapped together with the transaction data.
 */
package com.s.combination;

import com.talrolio.mpos.sdk.cardreader.config.TransactionTypeConfiguration;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CombinationDataResolver implements DataResolver {
    @Override
    public final Object resolve(SdkContext context) {
        TransactionData transactionData = context.getTransactionData();
        Iterable<TransactionTypeConfiguration> transactionTypeConfigurations = context.getConfig().getTransactionTypeConfigurations();
        Collection matchingConfigurations = new ArrayList();
        for (Object configuration : transactionTypeConfigurations) {
            // Types are compared with ==, so the match is by identity.
            if (((TransactionTypeConfiguration) configuration).getTransactionType() == context.getTransactionData().getType()) {
                matchingConfigurations.add(configuration);
            }
        }
        Iterable matching = (Iterable) ((List) matchingConfigurations);
        Collection combinations = new ArrayList();
        Iterator it = matching.iterator();
        while (it.hasNext()) {
            // Combinations are appended in configuration order. With configurations X:{A,B},
            // Y:{C}, X:{D} and type X, the list is A, B, D; no match gives an empty list.
            CollectionsKt.addAll(combinations, ((TransactionTypeConfiguration) it.next()).getCombinationConfigurations());
        }
        List combinationList = (List) combinations;
        return new PreProcessingData(transactionData, combinationList);
    }
}
