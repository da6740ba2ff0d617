package com.lorlatec.tagcheck

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.s.ec.ConstantProvider
import com.lorlatec.flow.FlowBuilder
import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.lorlatec.input.FlowInput
import com.lorlatec.tagrange.TagRangeCheck
import kotlin.ranges.IntRange

/**
 * A null range is passed through to TagRangeCheck unchanged.
 */
class TagCheckStep(private val tag: EmvTag, private val range: IntRange?) : FlowCallback {

  constructor(tag: EmvTag) : this(tag, null)

  override fun run(context: SdkContext<*>) {
    // The context data must be a FlowInput, or this cast throws. The outer flow resumes only once
    // the sub-flow finishes.
    context.startFlow(ConstantProvider((context.data() as FlowInput).session),
      FlowBuilder().add(TagRangeCheck(tag, range))
        .onFinished { context.resume() }
        .build())
  }
}
