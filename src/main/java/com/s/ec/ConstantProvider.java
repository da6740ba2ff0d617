/*
 * Returns one fixed value for any context and ignores the context. A separate static helper keeps
 * a shared call counter and a cached start uptime, and it refreshes the cache on the first call.
 */
package com.s.ec;

import android.os.Process;

public final class ConstantProvider<Data> implements DataResolver<Data> {
    private final Data value;

    public ConstantProvider(Data value) {
        this.value = value;
    }

    public static int counter;
    public static int baseId;

    @Override
    final public Data resolve(SdkContext<Data> sdkContext) {
        return value;
    }

    // Re-reads the process start uptime once every 6135664 calls and returns the cached value otherwise.
    public static int sampleStartUptime() {
        int count = counter;
        int remainder = count % 6135664;
        counter = count + 1;
        if (remainder != 0) {
            return baseId;
        }
        return baseId = (int) Process.getStartUptimeMillis();
    }
}
