/*
 * Routes the flow by the online conditions: an online cryptogram with a TC completes, an online
 * cryptogram without a TC or an ARQC without online need is settled by deferred authorization
 * support, and anything else proceeds.
 */
package com.zalratec.decision;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.gardatia.online.OnlineConditions;

public final class OnlineCheck implements FlowCallback<OnlineConditions> {
    @Override
    public final void apply(Observer observer, SdkContext value) {
        FlowCallback.TimerUtil.dispatch(this, observer, value);
    }

    @Override
    public final void execute(SdkContext context) {
        Object[] logArgs = new Object[1];
        boolean onlineRequired = ((OnlineConditions) context.getData()).isOnlineCryptogramRequired;
        logArgs[0] = onlineRequired;
        // isTc is read only on this branch, and isArqc only when no online cryptogram is required.
        if (onlineRequired) {
            Object[] completionArgs = new Object[1];
            boolean tc = ((OnlineConditions) context.getData()).isTc;
            completionArgs[0] = tc;
            if (tc) {
                context.complete();
                return;
            }
            // For example, online required, isTc false and deferredAuthorizationSupported false
            // ends in switchInterface.
            checkProceedAllowed(context);
            return;
        }
        Object[] evaluationArgs = new Object[1];
        boolean arqc = ((OnlineConditions) context.getData()).isArqc;
        evaluationArgs[0] = arqc;
        if (arqc) {
            checkProceedAllowed(context);
            return;
        }
        // Reached only when neither flag is set, so deferred authorization is not consulted.
        context.proceed();
    }

    /**
     * Shared by both flag branches: proceeds when deferredAuthorizationSupported is set, otherwise falls back.
     */
    private static void checkProceedAllowed(SdkContext<OnlineConditions> context) {
        Object[] logArgs = new Object[1];
        boolean deferredAuthorizationSupported = context.getData().deferredAuthorizationSupported;
        logArgs[0] = deferredAuthorizationSupported;
        if (deferredAuthorizationSupported) {
            context.proceed();
            return;
        }
        context.switchInterface();
    }
}
