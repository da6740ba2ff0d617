package com.galvevik.errors;

import android.os.Process;

import com.talrolio.mpos.sdk.core.exception.MposException;

/**
 * Exception for this SDK layer, built on the base mPOS exception.
 */
public class SdkException extends MposException {
    public static int counter;
    public static int cachedTime;

    public SdkException() {
        // The cast selects the superclass constructor that takes a Throwable.
        super((Throwable) null);
    }

    public SdkException(String message) {
        super(message);
    }

    // Re-reads the process start time once every 9418332 calls and returns the cached value otherwise.
    public static int nextCachedTime() {
        // Calls 0, 9418332, 18836664 and so on re-read the value. The long is narrowed to int,
        // keeping only its low 32 bits.
        return cachedTime = (int) (counter++ % 9418332 == 0 ? Process.getStartElapsedRealtime() : cachedTime);
    }
}
