/*
 * A flow step that marks data storage active only when the step data says it is supported and the
 * processing data holds a feature model that enables it. In every case it then calls proceed, so
 * the flow goes on whether or not data storage was turned on.
 */
package com.sdk.checks;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.feature.FeatureIndicator;
import com.sdk.feature.OptionalFeatureData;
import com.galvevik.stream.Observer;

public final class DataStorageStep implements FlowCallback<OptionalFeatureData> {
    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }

    @Override
    public final void execute(SdkContext<OptionalFeatureData> context) {
        OptionalFeatureData data = context.getData();
        if (data.dataStorageSupported) {
            FeatureIndicator model = context.getProcessingData().getFeatureModel();
            // A null model, or one with data storage disabled, leaves dataStorageActive as it was;
            // this step never sets it to false.
            if (model != null && model.dataStorageEnabled) {
                context.getProcessingData().dataStorageActive = true;
                FeatureIndicator latest = context.getProcessingData().getFeatureModel();
                Integer sfi = latest != null ? Integer.valueOf(latest.dataStorageSfi) : null;
                Object[] args = new Object[1];
                args[0] = sfi;
            }
        }
        context.proceed();
    }
}
