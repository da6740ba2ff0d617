package com.sdk.checks;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.feature.FeatureIndicator;
import com.sdk.feature.OptionalFeatureData;
import com.galvevik.stream.Observer;

public final class EnvironmentsStep implements FlowCallback<OptionalFeatureData> {

    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, (SdkContext) t); }

    @Override
    public final void execute(SdkContext<OptionalFeatureData> context) {
        OptionalFeatureData data = context.getData();
        OptionalFeatureData data2 = context.getData();
        boolean fastCheckout = data.tearingRecoverySupported;
        if (fastCheckout) {
            FeatureIndicator model = context.getProcessingData().getFeatureModel();
            if (model != null && model.flagTwo) {
                context.getProcessingData().fastCheckoutActive = true;
            }
        }
        context.proceed();
    }
}
