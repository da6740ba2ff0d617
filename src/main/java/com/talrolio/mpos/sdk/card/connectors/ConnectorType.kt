package com.talrolio.mpos.sdk.card.connectors

/**
 * The kind of link a card connector uses.
 */
class ConnectorType
