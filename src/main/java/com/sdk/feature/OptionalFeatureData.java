/*
 * Immutable value holding three support flags, either read from a Candidate or all false. equals
 * and hashCode compare exactly those three fields, so two instances built from candidates with the
 * same flags are equal.
 */
package com.sdk.feature;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;

/**
 * Optional feature flags of a candidate.
 */
public final class OptionalFeatureData {
    public final boolean dataStorageSupported;
    public final boolean extendedLoggingSupported;
    public final boolean tearingRecoverySupported;

    public OptionalFeatureData(Candidate candidate) {
        // Calling the getters on a null candidate throws NullPointerException;
        // OptionalFeatureResolver checks for null and uses the no-argument constructor instead.
        this(
                candidate.getDataStorageSupported(),
                candidate.getExtendedLoggingSupported(),
                candidate.getTearingRecoverySupported()
        );
    }

    /**
     * Defaults used when no candidate is available.
     */
    public OptionalFeatureData() {
        this(false, false, false);
    }

    private OptionalFeatureData(boolean dataStorageSupported,
                                boolean extendedLoggingSupported,
                                boolean tearingRecoverySupported) {
        this.dataStorageSupported = dataStorageSupported;
        this.extendedLoggingSupported = extendedLoggingSupported;
        this.tearingRecoverySupported = tearingRecoverySupported;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so instanceof matches only OptionalFeatureData itself.
        if (!(o instanceof OptionalFeatureData)) {
            return false;
        }
        OptionalFeatureData other = (OptionalFeatureData) o;
        return dataStorageSupported == other.dataStorageSupported
                && extendedLoggingSupported == other.extendedLoggingSupported
                && tearingRecoverySupported == other.tearingRecoverySupported;
    }

    @Override
    public final int hashCode() {
        // Weights of 961, 31 and 1 for the three flags give each of the eight combinations its own
        // code; true, false, true gives (1 * 31 + 0) * 31 + 1 = 962.
        int result = dataStorageSupported ? 1 : 0;
        result = result * 31 + (extendedLoggingSupported ? 1 : 0);
        result = result * 31 + (tearingRecoverySupported ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "OptionalFeatureData(dataStorageSupported=" + dataStorageSupported + ", extendedLoggingSupported=" + extendedLoggingSupported
                + ", tearingRecoverySupported=" + tearingRecoverySupported + ")";
    }
}
