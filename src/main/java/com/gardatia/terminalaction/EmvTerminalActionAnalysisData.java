/*
 * Carries fourteen final boolean flags from TerminalActionAnalysisResolver to ActionAnalysisGate,
 * TcCheck, RestrictionCheck, ExpiryCheck and EffectiveDateCheck, each of which reads a subset of
 * them. equals, hashCode and toString all cover every flag, so instances built from the same
 * inputs compare equal and hash equal. A separate static synchronized helper caches the calling
 * thread's id from android.os.Process.myTid, using counter, threadId and cachedThread, which are
 * shared across all instances and threads.
 */
package com.gardatia.terminalaction;

/**
 * Immutable flags read by the action-analysis gates. Each gate casts getData() to this type.
 */
public final class EmvTerminalActionAnalysisData {
    /**
     * Counts calls to nextThreadId; the refresh test uses the value before it is incremented.
     */
    public static int counter;
    /**
     * Last id read from myTid, returned unchanged on calls that do not refresh.
     */
    public static int threadId;
    /**
     * Thread that last read threadId; it is null until the first call, so the first call always
     * refreshes.
     */
    private static Thread cachedThread;

    // refreshes the cached thread id once every 5594262 calls, and on a call from another thread
    public static synchronized int nextThreadId() {
        // Worked case: the first call sees counter 0 and a null cachedThread, so it refreshes. A
        // second call from the same thread sees counter 1 and returns the cached id. A call from
        // any other thread refreshes whatever the counter holds.
        final boolean counterValueExceeded = counter % 5594262 == 0 || cachedThread != Thread.currentThread();
        counter++;
        if(!counterValueExceeded) {
            return threadId;
        }
        cachedThread = Thread.currentThread();
        return threadId = android.os.Process.myTid();
    }

    /**
     * Read by ActionAnalysisGate together with the next three flags; an AAC with only
     * pidLimitReached set is routed to onPidLimitReached.
     */
    public final boolean isAAC;
    public final boolean pidLimitReached;
    public final boolean offlineDataAuthenticationWasNotPerformed;
    public final boolean cdaFailed;

    /**
     * Read by TcCheck, which also uses offlineDataAuthenticationWasNotPerformed and cdaFailed
     * above.
     */
    public final boolean isTc;
    public final boolean switchOtherInterfaceIfOdaFailed;
    public final boolean processOnlineIfCdaFailed;

    /**
     * Any one of these three being set makes RestrictionCheck decline.
     */
    public final boolean requestedServiceNotAllowedForCardProduct;
    public final boolean cardAppearsOnTerminalExceptionFile;
    public final boolean iccDataMissing;

    /**
     * Read by ExpiryCheck, where the decline flag wins over the online flag.
     */
    public final boolean expiredApplication;
    public final boolean declineIfCardExpired;
    public final boolean processOnlineIfCardExpired;

    public final boolean applicationNotEffectiveYet;

    /**
     * The fourteen booleans are positional, so the resolver must pass them in this order; swapping
     * two would still compile.
     */
    public EmvTerminalActionAnalysisData(boolean isAAC, boolean pidLimitReached, boolean offlineDataAuthenticationWasNotPerformed, boolean cdaFailed, boolean isTc, boolean switchOtherInterfaceIfOdaFailed,
                 boolean processOnlineIfCdaFailed, boolean requestedServiceNotAllowedForCardProduct, boolean cardAppearsOnTerminalExceptionFile, boolean iccDataMissing,
                 boolean expiredApplication, boolean declineIfCardExpired, boolean processOnlineIfCardExpired, boolean applicationNotEffectiveYet)
    {
        this.isAAC = isAAC;
        this.pidLimitReached = pidLimitReached;
        this.offlineDataAuthenticationWasNotPerformed = offlineDataAuthenticationWasNotPerformed;
        this.cdaFailed = cdaFailed;
        this.isTc = isTc;
        this.switchOtherInterfaceIfOdaFailed = switchOtherInterfaceIfOdaFailed;
        this.processOnlineIfCdaFailed = processOnlineIfCdaFailed;
        this.requestedServiceNotAllowedForCardProduct = requestedServiceNotAllowedForCardProduct;
        this.cardAppearsOnTerminalExceptionFile = cardAppearsOnTerminalExceptionFile;
        this.iccDataMissing = iccDataMissing;
        this.expiredApplication = expiredApplication;
        this.declineIfCardExpired = declineIfCardExpired;
        this.processOnlineIfCardExpired = processOnlineIfCardExpired;
        this.applicationNotEffectiveYet = applicationNotEffectiveYet;
    }

    @Override
    public final boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        // The class is final, so instanceof accepts only this exact type; a null argument also
        // fails here.
        if(!(o instanceof EmvTerminalActionAnalysisData)) {
            return false;
        }
        final EmvTerminalActionAnalysisData other = (EmvTerminalActionAnalysisData) o;
        return isAAC == other.isAAC && pidLimitReached == other.pidLimitReached
                && offlineDataAuthenticationWasNotPerformed == other.offlineDataAuthenticationWasNotPerformed
                && cdaFailed == other.cdaFailed && isTc == other.isTc
                && switchOtherInterfaceIfOdaFailed == other.switchOtherInterfaceIfOdaFailed
                && processOnlineIfCdaFailed == other.processOnlineIfCdaFailed
                && requestedServiceNotAllowedForCardProduct == other.requestedServiceNotAllowedForCardProduct
                && cardAppearsOnTerminalExceptionFile == other.cardAppearsOnTerminalExceptionFile
                && iccDataMissing == other.iccDataMissing && expiredApplication == other.expiredApplication
                && declineIfCardExpired == other.declineIfCardExpired
                && processOnlineIfCardExpired == other.processOnlineIfCardExpired
                && applicationNotEffectiveYet == other.applicationNotEffectiveYet;
    }

    @Override
    public final int hashCode() {
        // Each flag adds 0 or 1 after the running total is multiplied by 31. All false gives 0,
        // only applicationNotEffectiveYet gives 1, and only processOnlineIfCardExpired gives 31;
        // larger totals wrap around in int.
        int result = isAAC ? 1 : 0;
        result = result * 31 + (pidLimitReached ? 1 : 0);
        result = result * 31 + (offlineDataAuthenticationWasNotPerformed ? 1 : 0);
        result = result * 31 + (cdaFailed ? 1 : 0);
        result = result * 31 + (isTc ? 1 : 0);
        result = result * 31 + (switchOtherInterfaceIfOdaFailed ? 1 : 0);
        result = result * 31 + (processOnlineIfCdaFailed ? 1 : 0);
        result = result * 31 + (requestedServiceNotAllowedForCardProduct ? 1 : 0);
        result = result * 31 + (cardAppearsOnTerminalExceptionFile ? 1 : 0);
        result = result * 31 + (iccDataMissing ? 1 : 0);
        result = result * 31 + (expiredApplication ? 1 : 0);
        result = result * 31 + (declineIfCardExpired ? 1 : 0);
        result = result * 31 + (processOnlineIfCardExpired ? 1 : 0);
        result = result * 31 + (applicationNotEffectiveYet ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "TerminalActionAnalysisData(isAAC=" + isAAC + ", pidLimitReached=" + pidLimitReached
                + ", offlineDataAuthenticationWasNotPerformed=" + offlineDataAuthenticationWasNotPerformed + ", cdaFailed=" + cdaFailed + ", isTc="
                + isTc + ", switchOtherInterfaceIfOdaFailed=" + switchOtherInterfaceIfOdaFailed + ", processOnlineIfCdaFailed=" + processOnlineIfCdaFailed
                + ", requestedServiceNotAllowedForCardProduct=" + requestedServiceNotAllowedForCardProduct + ", cardAppearsOnTerminalExceptionFile="
                + cardAppearsOnTerminalExceptionFile + ", iccDataMissing=" + iccDataMissing + ", expiredApplication=" + expiredApplication + ", declineIfCardExpired="
                + declineIfCardExpired + ", processOnlineIfCardExpired=" + processOnlineIfCardExpired + ", applicationNotEffectiveYet=" + applicationNotEffectiveYet + ")";
    }
}
