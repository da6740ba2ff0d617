/*
 * Delegates property reads to a stored function of the owning object and offers a cached process
 * start uptime getter.
 */
package com.zalratec.util;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class PropertyDelegate<E, K> {
    public static int callCount;
    public static int startTime;
    private final Function1<E, K> getter;

    public PropertyDelegate(Function1<? super E, ? extends K> getter) {
        this.getter = (Function1<E, K>) getter;
    }

    public final K getValue(E thisRef, KProperty<?> property) {
        // The property argument is not used; the result depends only on thisRef and the getter.
        return getter.invoke(thisRef);
    }

    // Refreshes the cached start time only once every 7191859 calls
    public static int getStartUptime() {
        int count = callCount;
        int remainder = count % 7191859;
        callCount = count + 1;
        if (remainder != 0) {
            return startTime;
        }
        // The long millisecond value is narrowed to int, so its high bits are dropped.
        return startTime = (int) android.os.Process.getStartUptimeMillis();
    }
}
