package com.gardatia.onlineauth;

import com.sdk.feature.FeatureIndicator;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;

/**
 * What the online host is asked with: the selected application, the card feature descriptor and
 * the card feature version number.
 */
public final class OnlineProcessingRequest {
    private final String applicationName;
    private final FeatureIndicator featureDescriptor;
    private final Tlv featureVersion;

    public OnlineProcessingRequest(String applicationName, FeatureIndicator featureDescriptor, Tlv featureVersion) {
        this.applicationName = applicationName;
        this.featureDescriptor = featureDescriptor;
        this.featureVersion = featureVersion;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public FeatureIndicator getFeatureDescriptor() {
        return featureDescriptor;
    }

    public Tlv getFeatureVersion() {
        return featureVersion;
    }
}
