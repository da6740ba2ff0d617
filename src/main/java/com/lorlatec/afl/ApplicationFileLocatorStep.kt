package com.lorlatec.afl

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.lorlatec.emvdata.EmvData
import com.s.ec.ConstantProvider
import com.lorlatec.flow.FlowBuilder
import com.s.ec.SdkContext
import com.lorlatec.step.TlvStep
import com.lorlatec.taglength.TagLengthCheck
import kotlin.ranges.IntRange

class ApplicationFileLocatorStep : TlvStep<EmvData>(null, null, 3) {

  private val wideRange = IntRange(0, 19)
  private val oneRange = IntRange(1, 1)
  private val threeRange = IntRange(3, 3)
  private val twoRange = IntRange(2, 2)

  /**
   * The four length checks run as one sub-flow, and this step advances only when it finishes.
   */
  override fun onValidTlv(tlv: Tlv, context: SdkContext<EmvData>) {
    context.startFlow(ConstantProvider(context.data()),
      FlowBuilder().add(
        TagLengthCheck(EmvTag.TRACK_2_EQUIVALENT_DATA, wideRange))
        .add(TagLengthCheck(EmvTag.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER, oneRange))
        .add(TagLengthCheck(EmvTag.APPLICATION_EFFECTIVE_DATE, threeRange))
        .add(TagLengthCheck(EmvTag.APPLICATION_VERSION_NUMBER_CARD, twoRange))
        .onFinished { context.advance() }
        .build())
  }

  /**
   * A missing AFL yields an empty TLV for its tag, never null.
   */
  override fun selectTlv(context: SdkContext<EmvData>): Tlv? =
    context.data().tlvOrEmpty(EmvTag.APPLICATION_FILE_LOCATOR_AFL.hex())

  override fun stepName(): String? = "ApplicationFileLocatorStep"
}
