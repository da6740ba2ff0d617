/*
 * Runs a single TagRangeCheck for one tag over the session's processing data, which is taken from
 * the FlowInput in the context.
 */
package com.lorlatec.tagcheck

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.s.ec.ConstantProvider
import com.s.ec.ContextObservable
import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.lorlatec.input.FlowInput
import com.lorlatec.tagrange.TagRangeCheck
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import kotlin.ranges.IntRange

class TagCheckStep(private val tag: EmvTag, private val range: IntRange?) : FlowCallback<FlowInput> {

  /**
   * Builds the step without a range, so TagRangeCheck receives null.
   */
  constructor(tag: EmvTag) : this(tag, null)

  override fun execute(context: SdkContext<FlowInput>) {
    context.startFlow(ConstantProvider((context.data as FlowInput).session),
      ContextObservable<ProcessingData>().attach(TagRangeCheck(tag, range)))
  }
}
