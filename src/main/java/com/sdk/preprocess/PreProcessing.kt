/*
 * Runs the pre-processing steps as a nested flow over data supplied by the resolver, then stores
 * the resulting pre-processing data in the outer processing context. A new chain is built on each
 * execute. Its step callbacks are attached in a fixed order, and the last one copies the data
 * across and proceeds in the inner flow. The private constructor is reached only through the
 * no-argument constructor, which casts a CombinationDataResolver to the resolver type.
 */
package com.sdk.preprocess

import com.s.`as`.CandidateAvailabilityCheck
import com.s.`as`.CandidateSetup
import com.s.`as`.ContactlessLimitCheck
import com.s.`as`.CvmLimitCheck
import com.s.`as`.FloorLimitCheck
import com.s.`as`.QualifierReset
import com.s.`as`.QualifierUpdate
import com.s.`as`.StatusCheckProcessor
import com.s.`as`.ZeroAmountProcessor
import com.s.combination.CombinationDataResolver
import com.s.context.ProcessingContext
import com.s.ec.ContextObservable
import com.s.ec.DataResolver
import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData

class PreProcessing private constructor(private val resolver: DataResolver<PreProcessingData>) : FlowCallback<ProcessingContext> {
    /**
     * The default resolver is CombinationDataResolver.
     */
    @Suppress("UNCHECKED_CAST")
    constructor() : this(CombinationDataResolver() as DataResolver<PreProcessingData>)

    override fun execute(sdk: SdkContext<ProcessingContext>) {
        val flow = ContextObservable<PreProcessingData>()
                .attach(CandidateSetup())
                .attach(QualifierReset())
                .attach(StatusCheckProcessor())
                .attach(ZeroAmountProcessor())
                .attach(ContactlessLimitCheck())
                .attach(FloorLimitCheck())
                .attach(CvmLimitCheck())
                .attach(QualifierUpdate())
                .attach(CandidateAvailabilityCheck())
                .attach(FlowCallback { data: SdkContext<PreProcessingData> ->
                    sdk.processingData.preProcessingData = data.data
                    data.proceed()
                })
        sdk.startFlow(resolver, flow)
    }
}
