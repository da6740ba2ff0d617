package com.lorlatec.staticdata

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.s.dt.ByteArrayBuilder
import com.lorlatec.records.RecordFile
import com.s.du.fromHex
import kotlin.ranges.IntRange

class StaticAuthenticationData private constructor(private val recordFiles: List<RecordFile>, private val interchangeTlv: Tlv?,
    private val interchangeProfile: ByteArray?) {

  /**
   * interchangeProfile is null when processing data has no interchange profile tag.
   */
  constructor(data: ProcessingData) : this(data.recordFiles,
    data.staticDataTagList,
    data.recordTlv(EmvTag.APPLICATION_INTERCHANGE_PROFILE.tag)?.content)

  private val untemplatedSfis = IntRange(1, 10)

  // Records from SFI 1..10 are taken as they are, 11..30 are wrapped in a read record template, others are left out
  val recordsBytes by lazy {
    val builder = ByteArrayBuilder()
    // Files with a record count of zero or less add nothing.
    recordFiles.filter { it.locator.recordCount > 0 }.forEach { file ->
      repeat(file.locator.recordCount) { i ->
        val sfi = file.locator.sfi
        // Each file must hold at least recordCount records, or this index throws.
        val content = file.records[i].tlv().toByteArray().let { bytes ->
          if (sfi in untemplatedSfis) bytes
          else if (sfi in templatedSfis) Tlv(EmvTag.READ_RECORD_RESPONSE_MESSAGE_TEMPLATE.tag, bytes).toByteArray()
          else ByteArray(0)
        }
        builder.append(content)
      }
    }
    builder.toByteArray()
  }

  // The interchange profile, only when the tag list holds exactly its tag
  val listedInterchangeProfile by lazy {
    interchangeTlv?.let {
      // When the tag list TLV has no content, listedInterchangeProfile is null.
      if (EmvTag.APPLICATION_INTERCHANGE_PROFILE.tag.fromHex().contentEquals(it.content ?: return@lazy null)) interchangeProfile
      else null
    }
  }

  private val templatedSfis = IntRange(11, 30)

  /**
   * The static data to be authenticated: the records, then the interchange profile when the tag
   * list names it.
   */
  fun staticDataStorage(): ByteArray = recordsBytes + (listedInterchangeProfile ?: ByteArray(0))
}
