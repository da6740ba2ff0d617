/*
 * When onValidTlv is called for the application file locator TLV that extractTlv supplies, it
 * starts a flow over the same EmvData. That flow runs four TagLengthCheck steps, each pairing one
 * tag with its own range.
 */
package com.lorlatec.afl

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.lorlatec.emvdata.EmvData
import com.s.ec.ConstantProvider
import com.s.ec.ContextObservable
import com.s.ec.SdkContext
import com.s.at.RangeTlvCheckStep
import com.lorlatec.taglength.TagLengthCheck
import kotlin.ranges.IntRange

class ApplicationFileLocatorStep : RangeTlvCheckStep<EmvData>(null, null, 3) {

  /**
   * Track 2 equivalent data may fall anywhere from 0 to 19, while each of the other three ranges
   * allows a single value.
   */
  private val wideRange = IntRange(0, 19)
  private val oneRange = IntRange(1, 1)
  private val threeRange = IntRange(3, 3)
  private val twoRange = IntRange(2, 2)

  override fun onValidTlv(tlv: Tlv, context: SdkContext<EmvData>) {
    context.startFlow(ConstantProvider(context.data),
      ContextObservable<EmvData>().attach(
        TagLengthCheck(EmvTag.TRACK_2_EQUIVALENT_DATA, wideRange))
        .attach(TagLengthCheck(EmvTag.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER, oneRange))
        .attach(TagLengthCheck(EmvTag.APPLICATION_EFFECTIVE_DATE, threeRange))
        .attach(TagLengthCheck(EmvTag.APPLICATION_VERSION_NUMBER_CARD, twoRange))
    )
  }

  /**
   * This never returns null, because tlvOrEmpty returns an empty TLV with the same tag when the
   * locator is missing.
   */
  override fun extractTlv(context: SdkContext<EmvData>): Tlv? =
    context.data.tlvOrEmpty(EmvTag.APPLICATION_FILE_LOCATOR_AFL.tag)

  override fun getTlvName(): String? = "ApplicationFileLocatorStep"
}
