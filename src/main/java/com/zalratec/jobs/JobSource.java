/*
 * Hands out background jobs for a delay, with a reset and a default-argument bridge.
 */
package com.zalratec.jobs;

public interface JobSource {
    void reset();

    <R> BackgroundJob<R> getJob(long delayMs);

    final class DefaultImpls {
        public static BackgroundJob getJob$default(JobSource source, long delayMs, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getJob");
            }
            // Mask bit 1 replaces delayMs with 0; e.g. mask 1 with delayMs 500 requests getJob(0).
            return source.getJob((mask & 1) != 0 ? 0L : delayMs);
        }
    }
}
