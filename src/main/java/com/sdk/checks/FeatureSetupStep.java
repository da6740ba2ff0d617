/*
 * With a selected application whose FCI holds a card feature descriptor that has content, this
 * step stores a FeatureIndicator built from those bytes as the processing data's feature model,
 * and then it proceeds either way. Steps that read getFeatureModel, such as DataStorageStep and
 * TearingRecoveryStep, see this model only if they run after it.
 */
package com.sdk.checks;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.feature.FeatureIndicator;
import com.sdk.feature.OptionalFeatureData;
import com.sdk.select.SelectApplicationResponseContent;
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;

/**
 * Takes the card feature descriptor from the selected application's FCI as the feature model the
 * feature steps after it read.
 */
public final class FeatureSetupStep implements FlowCallback<OptionalFeatureData> {

    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }

    @Override
    public final void execute(SdkContext<OptionalFeatureData> context) {
        SelectApplicationResponseContent application = context.getProcessingData().selectedApplication;
        Tlv descriptor = application != null ? application.findTlv(EmvTag.CARD_FEATURE_DESCRIPTOR.getTag()) : null;
        // Both checks are needed: a tag found with null content produces no model, and any model
        // set earlier is left in place.
        if (descriptor != null && descriptor.getContent() != null) {
            context.getProcessingData().setFeatureModel(new FeatureIndicator(descriptor.getContent()));
        }
        context.proceed();
    }
}
