package com.sdk.checks;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.features.FeatureModel;
import com.sdk.feature.OptionalFeatureData;
import com.galvevik.stream.Observer;

public final class ComplianceStep implements FlowCallback {
    @Override
    public final void apply(Observer observer, Object t) { TimerUtil.dispatch(this, observer, (SdkContext) t); }

    @Override
    public final void execute(SdkContext context) {
        OptionalFeatureData data = (OptionalFeatureData) context.getFeatures();
        if (data.cardSupported) {
            FeatureModel model = context.getState().getFeatureModel();
            if (model != null && model.flagOne) {
                context.getState().cardActive = true;
                FeatureModel latest = context.getState().getFeatureModel();
                Integer sequence = latest != null ? Integer.valueOf(latest.sequence) : null;
                Object[] args = new Object[1];
                args[0] = sequence;
            }
        }
        context.proceed();
    }
}
