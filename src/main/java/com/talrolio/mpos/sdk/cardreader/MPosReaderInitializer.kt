/*
 * Collects what a card reader setup needs, the entry point, card reader, kernels per identifier,
 * connector hub, connectors per type and a number generator, as read-only ReaderInitializer
 * properties.
 */
package com.talrolio.mpos.sdk.cardreader

import com.talrolio.mpos.sdk.card.connectors.CardConnector
import com.talrolio.mpos.sdk.card.connectors.ConnectorHub
import com.talrolio.mpos.sdk.card.connectors.ConnectorType
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.KernelIdentifier
import com.galvevik.reader.CardReaderApi
import com.galvevik.reader.CardReader
import com.shared.entrypoint.DefaultEntryPoint
import com.shared.entrypoint.EntryPoint
import com.shared.kernel.Kernel
import com.shared.random.UnpredictableNumberGenerator

internal data class MPosReaderInitializer private constructor(
    override val entryPoint: EntryPoint,
    override val card: CardReaderApi,
    override val kernels: Map<KernelIdentifier, Kernel>,
    override val connectorHub: ConnectorHub,
    override val connectors: Map<ConnectorType, CardConnector>,
    override val unpredictableNumberGenerator: UnpredictableNumberGenerator
) : ReaderInitializer {
    /**
     * The primary constructor is private, so code outside this class goes through here. It creates
     * a new DefaultEntryPoint, CardReader and ConnectorHub for each instance, while the caller
     * supplies the kernels, connectors and generator.
     */
    constructor(
        kernels: Map<KernelIdentifier, Kernel>,
        connectors: Map<ConnectorType, CardConnector>,
        unpredictableNumberGenerator: UnpredictableNumberGenerator
    ) : this(DefaultEntryPoint(), CardReader(), kernels, ConnectorHub(), connectors, unpredictableNumberGenerator)


}
