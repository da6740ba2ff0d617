package com.sdk.checks;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.features.FeatureModel;
import com.sdk.feature.OptionalFeatureData;
import com.galvevik.stream.Observer;

public final class EnvironmentsStep implements FlowCallback {

    @Override
    public final void apply(Observer observer, Object t) { TimerUtil.dispatch(this, observer, (SdkContext) t); }

    @Override
    public final void execute(SdkContext context) {
        OptionalFeatureData data = (OptionalFeatureData) context.getFeatures();
        OptionalFeatureData data2 = (OptionalFeatureData) context.getFeatures();
        boolean fastCheckout = data.fastCheckoutEnabled;
        if (fastCheckout) {
            FeatureModel model = context.getState().getFeatureModel();
            if (model != null && model.flagTwo) {
                context.getState().fastCheckoutActive = true;
            }
        }
        context.proceed();
    }
}
