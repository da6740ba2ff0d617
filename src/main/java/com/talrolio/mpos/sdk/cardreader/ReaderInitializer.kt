/*
 * Declares, as read-only properties, every part a reader is assembled from, so one implementation
 * supplies them together and callers read them without building anything.
 */
package com.talrolio.mpos.sdk.cardreader

import com.galvevik.reader.CardReaderApi
import com.shared.entrypoint.EntryPoint
import com.shared.kernel.Kernel
import com.shared.random.UnpredictableNumberGenerator
import com.talrolio.mpos.sdk.card.connectors.CardConnector
import com.talrolio.mpos.sdk.card.connectors.ConnectorHub
import com.talrolio.mpos.sdk.card.connectors.ConnectorType
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.KernelIdentifier

/**
 * What a reader is built from: its entry point, card reader, kernels and card connectors.
 */
interface ReaderInitializer {
    val entryPoint: EntryPoint
    val card: CardReaderApi
    /**
     * Kernels are looked up by identifier, so there is at most one kernel per identifier.
     */
    val kernels: Map<KernelIdentifier, Kernel>
    val connectorHub: ConnectorHub
    /**
     * At most one card connector per connector type.
     */
    val connectors: Map<ConnectorType, CardConnector>
    val unpredictableNumberGenerator: UnpredictableNumberGenerator
}
