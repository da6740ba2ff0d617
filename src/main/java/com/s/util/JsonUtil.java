package com.s.util;

import android.os.Process;

import com.s.dq.GsonProvider;

/**
 * The Json Util.
 * <p>
 * The class consists solely of static utility methods for converting an object to a serialized form.
 */
public final class JsonUtil {
    public static int callCount;
    public static int cachedTid;
    private static Thread cachedThread;

    /**
     * Converts the given object to JSON.
     *
     * @param data to be converted into JSON.
     * @return the JSON string.
     */
    public static final String toJson(Object data) {
        // The shared Gson pretty-prints, skips HTML escaping, and uses only the adapters
        // registered before its first call.
        return GsonProvider.INSTANCE.get().toJson(data);
    }

    // Re-reads the thread id only on every 5693134th call, and on a call from another thread;
    // otherwise returns the cached value.
    public static synchronized int getTid() {
        if (callCount++ % 5693134 == 0 || cachedThread != Thread.currentThread()) {
            cachedThread = Thread.currentThread();
            return cachedTid = Process.myTid();
        } else {
            return cachedTid;
        }
    }

}
