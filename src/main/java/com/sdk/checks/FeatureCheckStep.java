package com.sdk.checks;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.feature.OptionalFeatureData;
import com.galvevik.stream.Observer;

public final class FeatureCheckStep implements FlowCallback {

    @Override
    public final void apply(Observer observer, Object t) { TimerUtil.dispatch(this, observer, (SdkContext) t); }

    @Override
    public final void execute(SdkContext context) {
        Object[] args = new Object[3];
        OptionalFeatureData data = (OptionalFeatureData) context.getFeatures();
        args[0] = Boolean.valueOf(data.cardSupported);
        args[1] = Boolean.valueOf(data.extendedLoggingSupported);
        args[2] = Boolean.valueOf(data.fastCheckoutEnabled);
        if (!data.cardSupported && !data.extendedLoggingSupported && !data.fastCheckoutEnabled) {
            context.abort();
            return;
        }
        context.proceed();
    }
}
