/*
 * Pairs a processing session with an optional select-application response, and toString goes
 * through Describer.
 */
package com.lorlatec.input

import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.sdk.select.SelectApplicationResponseContent
import com.s.text.Describer

data class FlowInput(val session: ProcessingData, val result: SelectApplicationResponseContent?) {

  override fun toString(): String = Describer.describe(this)
}
