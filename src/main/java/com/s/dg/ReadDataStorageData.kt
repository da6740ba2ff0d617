/*
 * Holds nullable supported container ids and a PDOL update for the storage steps.
 */
package com.s.dg

import com.talrolio.mpos.sdk.data.external.readdatarecord.PdolUpdate

internal data class ReadDataStorageData(
        val supportedContainerIds: ContainerIdList?,
        val pdolUpdate: PdolUpdate?
)
