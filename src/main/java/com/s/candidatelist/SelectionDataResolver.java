package com.s.candidatelist;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.transaction.processing.Billing;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.s.selection.SelectionData;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class SelectionDataResolver implements DataResolver {
    @Override // com.s.ec.DataResolver
    public final Object resolve(SdkContext ks) {
        com.talrolio.mpos.sdk.transaction.processing.Build build = ks.getSession().processingData;
        List<Pair<CombinationConfiguration, Billing>> list;
        // Missing processing data or a missing combination list gives an empty list, so no
        // candidates can be built and NO_CANDIDATES follows.
        if (build == null || (list = build.Build) == null) {
            list = CollectionsKt.emptyList();
        }
        return new SelectionData(list, (byte) 0);
    }
}
