/*
 * Ends the flow when offline data authentication was not performed and skips otherwise; it also
 * offers a uid getter that caches the process uid between refreshes.
 */
package com.zalratec.decision;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.gardatia.online.OnlineConditions;

/**
 * Completes when offlineDataAuthenticationWasNotPerformed is set, otherwise skips. This step never proceeds.
 */
public final class OdaNotPerformedCheck implements FlowCallback<OnlineConditions> {
    public static int cachedUid;
    public static int callCount;

    @Override
    public final void apply(Observer observer, SdkContext value) {
        FlowCallback.TimerUtil.dispatch(this, observer, value);
    }

    @Override
    public final void execute(SdkContext context) {
        Object[] logArgs = new Object[1];
        boolean offlineDataAuthenticationWasNotPerformed = ((OnlineConditions) context.getData()).offlineDataAuthenticationWasNotPerformed;
        logArgs[0] = offlineDataAuthenticationWasNotPerformed;
        if (offlineDataAuthenticationWasNotPerformed) {
            context.complete();
            return;
        }
        context.skip();
    }

    // Refreshes the cached uid only once every 8037900 calls
    public static int getUid() {
        int count = callCount;
        int remainder = count % 8037900;
        callCount = count + 1;
        if (remainder != 0) {
            return cachedUid;
        }
        // A call that sees callCount at 0, 8037900, 16075800 and so on reads the real uid; e.g.
        // with callCount starting at 0, the first call fetches it and the next 8037899 calls
        // return the cached value.
        return cachedUid = android.os.Process.myUid();
    }
}
