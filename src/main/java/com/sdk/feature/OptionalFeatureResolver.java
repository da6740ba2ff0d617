package com.sdk.feature;

import android.os.SystemClock;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;

/**
 * Resolves the [OptionalFeatureData] of the current [Candidate],
 * falling back to defaults when there is none.
 */
public final class OptionalFeatureResolver implements DataResolver {
    public static int cachedValue;
    public static int callCount;

    @Override
    public final Object resolve(SdkContext context) {
        Candidate candidate = context.getProcessingData().candidates.currentCandidate;

        if (candidate == null) {
            return new OptionalFeatureData();
        }

        return new OptionalFeatureData(candidate);
    }

    // Refreshes the cached value only once every 8458289 calls
    public static int sampleElapsedRealtime() {
        int count = callCount;
        int remainder = count % 8458289;
        callCount = count + 1;
        if (remainder != 0) {
            return cachedValue;
        }
        return cachedValue = (int) SystemClock.elapsedRealtime();
    }
}
