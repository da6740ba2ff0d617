/*
 * Holds the candidates, configuration and card directory entry for one combination, with helpers
 * that read the entry's content as hex and the extended-selection flag.
 */
package com.sdk.combination

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate
import com.s.du.toHex
import com.s.text.Describer
import com.sdk.emv.DirectoryEntry as CardResponse

data class Combination(val candidates: List<Candidate>,
                       val configuration: CombinationConfiguration,
                       val response: CardResponse) {
    /**
     * Declared in the class body, so equals, hashCode and copy ignore it.
     */
    var text: String? = null
    fun readContent() =
            response.adfName.content?.toHex() ?: ""

    /**
     * A null flag counts as unsupported.
     */
    fun extendedSelectionSupported(): Boolean =
            configuration.extendedSelectionSupportFlag == true

    override fun toString(): String = Describer.describe(this)
}
