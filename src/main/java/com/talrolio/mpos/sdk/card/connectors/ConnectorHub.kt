package com.talrolio.mpos.sdk.card.connectors

/**
 * Where a reader's card connectors meet.
 */
class ConnectorHub
