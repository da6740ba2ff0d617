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

/**
 * Collects the combination configurations of every transaction-type configuration whose type
 * equals the current transaction's type.
 */
public final class CombinationDataResolver implements DataResolver {
    @Override // com.s.ec.DataResolver
    public final Object resolve(SdkContext ks) {
        TransactionData transactionData = ks.getTransactionData();
        Iterable<TransactionTypeConfiguration> transactionTypeConfigurations = ks.getConfig().getTransactionTypeConfigurations();
        Collection arrayList = new ArrayList();
        for (Object obj : transactionTypeConfigurations) {
            if (((TransactionTypeConfiguration) obj).getTransactionType() == ks.getTransactionData().getType()) {
                arrayList.add(obj);
            }
        }
        Iterable iterable = (Iterable) ((List) arrayList);
        Collection arrayList2 = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            // When several configurations match, their combination lists are joined in
            // configuration order. When none match, the list is empty and candidate building later
            // finds nothing.
            CollectionsKt.addAll(arrayList2, ((TransactionTypeConfiguration) it.next()).getCombinationConfigurations());
        }
        List arrayList3 = (List) arrayList2;
        return new PreProcessingData(transactionData, arrayList3);
    }
}
