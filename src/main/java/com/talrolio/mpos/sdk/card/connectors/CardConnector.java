package com.talrolio.mpos.sdk.card.connectors;

import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest;
import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse;

/**
 * The link to a card: sends a command APDU and hands back the card's answer, status word
 * included, or null when no answer came.
 */
public interface CardConnector {

    ApduResponse execute(ApduRequest request);

    void setEnabled(boolean enabled);

    void setOnConnectionEstablishedCallback(OnConnectionEstablishedCallback callback);

    interface OnConnectionEstablishedCallback {
        void onConnectionSet();
    }
}
