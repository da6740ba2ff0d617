/*
 * Acts as a flow step that turns on the loggingActive flag in the processing data when logging is
 * supported and the feature model enables it. It then always passes control on.
 */
package com.sdk.checks;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.feature.FeatureIndicator;
import com.sdk.feature.OptionalFeatureData;
import com.galvevik.stream.Observer;

public final class LoggingStep implements FlowCallback<OptionalFeatureData> {
    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }

    @Override
    public final void execute(SdkContext<OptionalFeatureData> context) {
        OptionalFeatureData data = context.getData();
        if (data.extendedLoggingSupported) {
            FeatureIndicator model = context.getProcessingData().getFeatureModel();
            // A missing model counts as disabled; this step only ever sets the flag to true and
            // never clears it.
            if (model != null && model.extendedLoggingEnabled) {
                context.getProcessingData().loggingActive = true;
            }
        }
        context.proceed();
    }
}
