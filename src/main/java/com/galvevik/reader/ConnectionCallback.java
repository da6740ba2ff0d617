/*
 * One-shot callback registered by CardReader.waitForConnection. On connection it first unregisters
 * itself from the connector, so later events skip it, then calls the listener's onConnected.
 */
package com.galvevik.reader;

import com.talrolio.mpos.sdk.card.connectors.CardConnector;

public final class ConnectionCallback implements CardConnector.OnConnectionEstablishedCallback {
    final CardConnector connector;
    final CardReader reader;
    final ConnectionListener listener;

    ConnectionCallback(CardConnector connector, CardReader reader, ConnectionListener listener) {
        this.connector = connector;
        this.reader = reader;
        this.listener = listener;
    }

    @Override
    public final void onConnectionSet() {
        this.connector.setOnConnectionEstablishedCallback(null);
        this.listener.onConnected();
    }
}
