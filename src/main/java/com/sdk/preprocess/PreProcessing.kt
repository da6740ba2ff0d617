package com.sdk.preprocess

import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.galvevik.stream.Observer
import com.s.ec.DataResolver
import com.sdk.flow.FlowBuilder
import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.sdk.steps.ApplicationInitiation
import com.sdk.steps.ApplicationSelection
import com.sdk.steps.CandidateListBuilding
import com.sdk.steps.ChipEntryTracking
import com.s.`as`.ContactlessLimitCheck
import com.sdk.steps.EntryPointTracking
import com.s.`as`.QualifierReset
import com.sdk.steps.SelectionFinalization
import com.s.`as`.StatusCheckProcessor

class PreProcessing private constructor(private val resolver: DataResolver<ProcessingData>) : FlowCallback {
    /**
     * The default resolver is ProcessingDataResolver.
     */
    constructor() : this(ProcessingDataResolver())

    override fun handle(observer: Observer, data: Any) {
        this.dispatch(observer, data as SdkContext)
    }

    override fun process(sdk: SdkContext) {
        // Steps are chained in the order listed; reordering changes which step sees the state left
        // by the others.
        val flow = FlowBuilder<SdkContext>()
                .then(EntryPointTracking())
                .then(QualifierReset())
                .then(StatusCheckProcessor())
                .then(CandidateListBuilding())
                .then(ContactlessLimitCheck())
                .then(ApplicationSelection())
                .then(ApplicationInitiation())
                .then(SelectionFinalization())
                .then(ChipEntryTracking())
                .onComplete { data: SdkContext ->
                    sdk.state().processingData = data.data() as ProcessingData
                    // Processing data is saved into shared state before moving on, so later steps
                    // can read it after the sub-flow ends.
                    data.next()
                }
                .build()
        // The sub-flow gets its data through the resolver, not from this context's data.
        sdk.startFlow(resolver, flow)
    }
}
