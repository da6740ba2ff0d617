/*
 * Runs as one step of a flow. execute gives the context a TransactionDataResolver and an
 * observable with OdaDecisionStep attached, and starts the sub-flow. apply hands the child
 * observer and the context to TimerUtil.dispatch.
 */
package com.galvevik.authentication;

import com.galvevik.stream.Observer;
import com.lorlatec.oda.OdaDecisionStep;
import com.lorlatec.transaction.TransactionParameters;
import com.s.ec.ContextObservable;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.txdata.TransactionDataResolver;

/**
 * Offline data authentication: OdaDecisionStep runs on the transaction's parameters.
 */
public final class DataAuthenticationStep implements FlowCallback<Object> {
    @Override public final void execute(SdkContext context) {
        // The cast to DataResolver picks the startFlow overload that takes a resolver.
        context.startFlow((DataResolver) new TransactionDataResolver(), new ContextObservable<TransactionParameters>().attach(new OdaDecisionStep()));
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
