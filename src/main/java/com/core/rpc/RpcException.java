/*
 * Checked exception for RPC failures, with or without a cause. The static maxMemory helper returns
 * Runtime.maxMemory() cast to int and rereads it only when callCount is a multiple of 6379807,
 * including the first call.
 */
package com.core.rpc;

public final class RpcException extends Exception {
    public static int callCount;
    public static int cachedMaxMemory;

    public RpcException(String message) {
        super(message);
    }

    public RpcException(String message, Throwable cause) {
        super(message, cause);
    }

    public static int maxMemory() {
        int counter = callCount;
        boolean shouldRefresh = (counter % 6379807) == 0;
        callCount += 1;
        if (!shouldRefresh) {
            return cachedMaxMemory;
        }
        // The long byte count is narrowed to its low 32 bits.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        cachedMaxMemory = maxMemory;
        return maxMemory;
    }
}
