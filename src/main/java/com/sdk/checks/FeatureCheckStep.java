/*
 * Acts as a flow step that inspects three optional-feature flags in the data. If all three are
 * false, it ends the flow; otherwise it lets the flow continue. apply hands the work to
 * TimerUtil.dispatch.
 */
package com.sdk.checks;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.feature.OptionalFeatureData;
import com.galvevik.stream.Observer;

public final class FeatureCheckStep implements FlowCallback<OptionalFeatureData> {

    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }

    @Override
    public final void execute(SdkContext<OptionalFeatureData> context) {
        Object[] args = new Object[3];
        OptionalFeatureData data = context.getData();
        args[0] = Boolean.valueOf(data.dataStorageSupported);
        args[1] = Boolean.valueOf(data.extendedLoggingSupported);
        args[2] = Boolean.valueOf(data.tearingRecoverySupported);
        // Stops the sub-flow early when none of the three features is supported, so later steps
        // run only if at least one is.
        if (!data.dataStorageSupported && !data.extendedLoggingSupported && !data.tearingRecoverySupported) {
            context.complete();
            return;
        }
        context.proceed();
    }
}
