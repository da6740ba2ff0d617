package com.s.as;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Iterator;

import kotlin.Pair;

/**
 * Flow step that continues only while some candidate is still allowed.
 */
public final class CandidateAvailabilityCheck implements FlowCallback<PreProcessingData> {
    public static int calls;
    public static int cachedValue;

    @Override
    public final void apply(Observer observer, SdkContext data) {
        FlowCallback.TimerUtil.dispatch(this, observer, data);
    }

    @Override
    public final void execute(SdkContext context) {
        Iterator<Pair<CombinationConfiguration, PreProcessingIndicator>> it = ((PreProcessingData) context.getData()).getPreProcessingIndicators().iterator();
        // Proceeds at the first allowed candidate. If every candidate is not allowed, or
        // the list is empty, the flow is terminated.
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (!it.next().getSecond().getContactlessApplicationNotAllowed()) {
                context.proceed();
                return;
            }
        }
        context.cancel();
    }

    // Returns the maximum heap size, only re-read once every 8212856 calls.
    public static int cachedMaxMemory() {
        int count = calls;
        int remainder = count % 8212856;
        calls = count + 1;
        if (remainder != 0) {
            return cachedValue;
        }
        cachedValue = (int) Runtime.getRuntime().maxMemory();
        return cachedValue;
    }
}
