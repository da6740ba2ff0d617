package com.talrolio.mpos.sdk.transaction.processing

import com.s.data.Clearable
import com.sdk.feature.FeatureIndicator
import com.sdk.select.SelectApplicationResponseContent
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList

/**
 * The state one transaction's steps build up. Members beyond those the kernel core reads come
 * with the steps that use them.
 */
class ProcessingData : Clearable {
    @get:JvmName("building")
    var building: Boolean = false

    @JvmField
    var environments: Boolean = false

    /** The entry point's pre-processing results. */
    @JvmField
    var processingData: PreProcessingData? = null

    @JvmField
    var candidates: CandidateList? = null

    /** The application CandidateSelect selected. */
    @JvmField
    var selectedApplication: SelectApplicationResponseContent? = null

    /** The card feature descriptor (9F7D) of the selected application. */
    var featureModel: FeatureIndicator? = null

    /** The optional features in use: data storage, extended logging and tearing recovery. */
    @JvmField
    var cardActive: Boolean = false

    @JvmField
    var loggingActive: Boolean = false

    @JvmField
    var fastCheckoutActive: Boolean = false

    override fun clear() {
        building = false
        environments = false
    }
}
