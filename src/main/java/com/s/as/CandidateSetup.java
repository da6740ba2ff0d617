package com.s.as;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Iterator;
import java.util.Random;

import kotlin.TuplesKt;

/**
 * Flow step that pairs every configured combination with a fresh PreProcessingIndicator.
 */
public final class CandidateSetup implements FlowCallback<PreProcessingData> {
    public static int cachedValue;
    public static int calls;

    @Override
    public final void apply(Observer observer, SdkContext data) {
        FlowCallback.TimerUtil.dispatch(this, observer, data);
    }

    @Override
    public final void execute(SdkContext context) {
        PreProcessingData preProcessingData = (PreProcessingData) context.getData();
        preProcessingData.clearIndicators();
        Iterator<CombinationConfiguration> it = preProcessingData.getCombinationConfigurations().iterator();
        while (it.hasNext()) {
            CombinationConfiguration configuration = it.next();
            // Each pair gets its own new PreProcessingIndicator, so flags set on one candidate never reach
            // another. Pairs are appended to whatever the data already holds.
            preProcessingData.getPreProcessingIndicators().add(TuplesKt.to(configuration, new PreProcessingIndicator()));
        }
        context.proceed();
    }

    // Returns a bounded random value that is only regenerated once every 6307127 calls.
    public static int cachedBoundedRandom() {
        int count = calls;
        int remainder = count % 6307127;
        calls = count + 1;
        if (remainder != 0) {
            return cachedValue;
        }
        Random random = new Random();
        cachedValue = random.nextInt(1845621553);
        return cachedValue;
    }
}
