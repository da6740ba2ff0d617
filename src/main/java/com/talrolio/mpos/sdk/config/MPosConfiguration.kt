/*
 * Holds the reader configuration for the SDK and produces its text through Describer.
 */
package com.talrolio.mpos.sdk.config

import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration
import com.s.text.Describer

data class MPosConfiguration(
        val readerConfiguration: ReaderConfiguration) {

    override fun toString(): String {
        return Describer.describe(this)
    }

}
