/*
 * Supplies each flow with a new ProcessingState built from the context's processing data. It also
 * keeps a static random value that is redrawn only periodically.
 */
package com.sdk.state;

import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.s.processing.ProcessingState;

import java.util.Random;

public final class ProcessingStateResolver implements DataResolver {

    @Override
    public final Object resolve(SdkContext context) {
        // A new state is built on every call, wrapping the current processing data.
        return new ProcessingState(context.getProcessingData());
    }
        
    public static int seed;
    public static int calls;

    // Draws a new random value only once every 6100669 calls.
    public static int nextSeed() {
        // calls starts at 0, so the first call draws a value; calls 1 through 6100668 return it
        // unchanged, and call 6100669 draws again.
        int remainder = calls++ % 6100669;
        if (remainder != 0) return seed;
        seed = new Random().nextInt();
        return seed;
    }
}
