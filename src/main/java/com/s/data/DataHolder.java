/*
 * Exposes a transaction's metrics: its connection time and execution time.
 */
package com.s.data;

public interface DataHolder {
    Metrics getMetrics();

    interface Metrics {
        long getConnectionTime();

        long getExecutionTime();
    }
}
