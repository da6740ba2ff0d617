/*
 * Supplies the DirectoryData that starts candidate building. It carries the pre-processing
 * indicator pairs from processing data, each pairing a combination configuration with its
 * indicator.
 */
package com.s.candidatelist;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.sdk.directory.DirectoryData;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class SelectionDataResolver implements DataResolver {
    @Override
    public final Object resolve(SdkContext context) {
        PreProcessingData preProcessingData = context.getProcessingData().preProcessingData;
        List<Pair<CombinationConfiguration, PreProcessingIndicator>> list;
        // Missing pre-processing data or indicators give an empty pair list rather than null.
        if (preProcessingData == null || (list = preProcessingData.getPreProcessingIndicators()) == null) {
            list = CollectionsKt.emptyList();
        }
        return new DirectoryData(list);
    }
}
