/*
 * A flow step that marks tearing recovery active only when the step data says it is supported and
 * the feature model exists and enables it; it always proceeds afterwards.
 */
package com.sdk.checks;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.feature.FeatureIndicator;
import com.sdk.feature.OptionalFeatureData;
import com.galvevik.stream.Observer;

public final class TearingRecoveryStep implements FlowCallback<OptionalFeatureData> {

    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }

    @Override
    public final void execute(SdkContext<OptionalFeatureData> context) {
        OptionalFeatureData data = context.getData();
        boolean tearingRecovery = data.tearingRecoverySupported;
        if (tearingRecovery) {
            FeatureIndicator model = context.getProcessingData().getFeatureModel();
            if (model != null && model.tearingRecoveryEnabled) {
                // Nothing here clears the flag, so an outcome of false leaves any earlier true in
                // place.
                context.getProcessingData().tearingRecoveryActive = true;
            }
        }
        context.proceed();
    }
}
