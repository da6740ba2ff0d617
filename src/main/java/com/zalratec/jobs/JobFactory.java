/*
 * Declares creating a BackgroundJob for a delay in milliseconds, plus a reset.
 */
package com.zalratec.jobs;

public interface JobFactory {
    void reset();

    <R> BackgroundJob<R> createJob(long delayMs);
}
