/*
 * Holds seven CVM-related flags fixed at construction plus two mutable consumer-device CVM flags.
 * CvmMobileOnlyDataProvider fills them from CCV status, CVM fallback preferences, terminal
 * transaction qualifiers and terminal capabilities. Equality, hashing and the string form use only
 * the seven constructor flags, so two instances that differ only in cdCvmSupported or
 * cdCvmPerformed compare equal.
 */
package com.s.cvm;

public final class CvmMobileOnlyData {
    public final boolean ccvPerformedAndFailed;
    public final boolean ccvPerformed;
    public final boolean cvmFallbackToSignatureAllowed;
    public final boolean signatureSupported;
    public final boolean cvmFallbackToNoCvmAllowed;
    public final boolean noCvmRequired;
    public final boolean cvmRequired;
    // Set by CvmMobileOnlyDataProvider for the consumer device CVM outcome.
    public boolean cdCvmSupported;
    /**
     * Like cdCvmSupported, this starts false and is only set by assignment after construction.
     */
    public boolean cdCvmPerformed;

    public CvmMobileOnlyData(boolean ccvPerformedAndFailed, boolean ccvPerformed, boolean cvmFallbackToSignatureAllowed, boolean signatureSupported, boolean cvmFallbackToNoCvmAllowed, boolean noCvmRequired, boolean cvmRequired) {
        this.ccvPerformedAndFailed = ccvPerformedAndFailed;
        this.ccvPerformed = ccvPerformed;
        this.cvmFallbackToSignatureAllowed = cvmFallbackToSignatureAllowed;
        this.signatureSupported = signatureSupported;
        this.cvmFallbackToNoCvmAllowed = cvmFallbackToNoCvmAllowed;
        this.noCvmRequired = noCvmRequired;
        this.cvmRequired = cvmRequired;
    }

    /**
     * Sets all seven flags false; being private, it can be called only from inside this class.
     */
    private CvmMobileOnlyData() {
        this(false, false, false, false, false, false, false);
    }

    /**
     * An object compared with itself is equal. Otherwise the other object must be a
     * CvmMobileOnlyData whose seven constructor flags all match, checked in declaration order. Any
     * mismatch, a null or another type falls through to false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CvmMobileOnlyData) {
                CvmMobileOnlyData other = (CvmMobileOnlyData) obj;
                if (this.ccvPerformedAndFailed == other.ccvPerformedAndFailed) {
                    if (this.ccvPerformed == other.ccvPerformed) {
                        if (this.cvmFallbackToSignatureAllowed == other.cvmFallbackToSignatureAllowed) {
                            if (this.signatureSupported == other.signatureSupported) {
                                if (this.cvmFallbackToNoCvmAllowed == other.cvmFallbackToNoCvmAllowed) {
                                    if (this.noCvmRequired == other.noCvmRequired) {
                                        if (this.cvmRequired == other.cvmRequired) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds each flag in as 0 or 1, in the same order as equals, with a multiplier of 31, so equal
     * objects hash alike. Example: with only cvmRequired true the hash is 1; with only
     * ccvPerformedAndFailed true it is 31^6 = 887503681; with all seven true it is 917087137,
     * which still fits in an int.
     */
    @Override
    public final int hashCode() {
        int hash = this.ccvPerformedAndFailed ? 1 : 0;
        hash = hash * 31 + (this.ccvPerformed ? 1 : 0);
        hash = hash * 31 + (this.cvmFallbackToSignatureAllowed ? 1 : 0);
        hash = hash * 31 + (this.signatureSupported ? 1 : 0);
        hash = hash * 31 + (this.cvmFallbackToNoCvmAllowed ? 1 : 0);
        hash = hash * 31 + (this.noCvmRequired ? 1 : 0);
        return hash * 31 + (this.cvmRequired ? 1 : 0);
    }

    /**
     * The label reads CdCvmMobileOnlyData, and each flag is printed with an is prefix, for example
     * isCvmRequired=true; the two consumer-device flags are not printed.
     */
    @Override
    public final String toString() {
        return "CdCvmMobileOnlyData(isCcvPerformedAndFailed=" + this.ccvPerformedAndFailed + ", isCcvPerformed=" + this.ccvPerformed + ", isCvmFallbackToSignatureAllowed=" + this.cvmFallbackToSignatureAllowed + ", isSignatureSupported=" + this.signatureSupported + ", isCvmFallbackToNoCvmAllowed=" + this.cvmFallbackToNoCvmAllowed + ", isNoCvmRequired=" + this.noCvmRequired + ", isCvmRequired=" + this.cvmRequired + ")";
    }
}
