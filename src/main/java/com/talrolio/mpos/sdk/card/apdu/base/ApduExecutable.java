/*
 * Contract for a card command: execute runs it over a connector, and createResponse supplies the
 * result object to fill.
 */
package com.talrolio.mpos.sdk.card.apdu.base;

import com.talrolio.mpos.sdk.card.connectors.CardConnector;

public interface ApduExecutable<Response> {

    Response execute(CardConnector cardConnector);

    Response createResponse();
}
