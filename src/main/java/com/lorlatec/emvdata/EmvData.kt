package com.lorlatec.emvdata

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.s.text.Describer
import com.sdk.source.TlvSource

data class EmvData(private val data: ProcessingData, private val tlvList: List<Tlv>) : TlvSource {

  /**
   * details is read once, when EmvData is built.
   */
  val details = data.details()

  override fun toString(): String {
    return Describer.describe(this)
  }

  // Returns the TLV with the given tag, or an empty TLV for that tag
  fun tlvOrEmpty(tag: String): Tlv {
    // When a tag occurs more than once, the first match in the list wins.
    return tlvList.firstOrNull { it.tag == tag } ?: Tlv(tag)
  }

  /** A tag's data object as tlvOrEmpty finds it. */
  override fun find(tag: String): Tlv = tlvOrEmpty(tag)
}
