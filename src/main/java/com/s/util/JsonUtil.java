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

    // Re-reads the thread id only on every 5693134th call; otherwise returns the cached value.
    public static int getTid() {
        if (callCount++ % 5693134 == 0) {
            return cachedTid = Process.myTid();
        } else {
            return cachedTid;
        }
    }

}
