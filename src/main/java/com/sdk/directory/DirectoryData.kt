/*
 * Pairs each combination configuration with its pre-processing indicator and keeps the directory
 * selection response once it has been made.
 */
package com.sdk.directory

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.galvevik.selectname.SelectNameResponse as DirectoryResponse
import com.s.text.Describer
import com.sdk.emv.DirectoryEntry as CardResponse
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator as TransactionProcessor

data class DirectoryData private constructor(val pairs: List<Pair<CombinationConfiguration, TransactionProcessor>>,
                                             private val responses: List<CardResponse>?) {
    /**
     * Assigned after construction and outside the primary constructor, so equals, hashCode and
     * copy do not see it.
     */
    var selection: DirectoryResponse? = null

    /**
     * The only public way to build one; it leaves responses null.
     */
    constructor(pairs: List<Pair<CombinationConfiguration, TransactionProcessor>>) : this(pairs, null)

    override fun toString(): String = Describer.describe(this)
}
