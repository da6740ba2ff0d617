/*
 * Immutable holder of seven boolean flags, filled once by OnlineConditionsResolver from the SDK
 * processing data. Every field is public and final, so consumers read the flags directly and the
 * values cannot change after construction.
 */
package com.gardatia.online;

public final class OnlineConditions {
    public final boolean isOnlineCryptogramRequired;
    public final boolean isTc;
    public final boolean isArqc;
    public final boolean deferredAuthorizationSupported;
    public final boolean cdaFailed;
    public final boolean usageControlUnchecked;
    public final boolean offlineDataAuthenticationWasNotPerformed;

    /**
     * All seven parameters are booleans, so callers must pass them in exactly this order; a
     * swapped pair would still compile.
     */
    public OnlineConditions(boolean isOnlineCryptogramRequired, boolean isTc,
                   boolean isArqc, boolean deferredAuthorizationSupported, boolean cdaFailed,
                   boolean usageControlUnchecked, boolean offlineDataAuthenticationWasNotPerformed) {

        this.isOnlineCryptogramRequired = isOnlineCryptogramRequired;
        this.isTc = isTc;
        this.isArqc = isArqc;
        this.deferredAuthorizationSupported = deferredAuthorizationSupported;
        this.cdaFailed = cdaFailed;
        this.usageControlUnchecked = usageControlUnchecked;
        this.offlineDataAuthenticationWasNotPerformed = offlineDataAuthenticationWasNotPerformed;
    }

}
