package com.s.`as`

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator
import com.s.ec.FlowCallback
import com.s.ec.SdkContext

class ZeroAmountProcessor : FlowCallback<PreProcessingData> {
    override fun execute(context: SdkContext<PreProcessingData>) {
        val preProcessingData = context.data
        val transactionData = context.transactionData
        for ((applicationProfile: CombinationConfiguration, indicator: PreProcessingIndicator) in preProcessingData.preProcessingIndicators) {
            val zeroAmountAllowedForOfflineAllowed =
                applicationProfile.zeroAmountAllowedForOfflineAllowed
            // Applies only when amountAuthorized is equal to 0.0 and zero-amount-for-offline is not
            // explicitly true. A null value counts as not true.
            if (preProcessingData.transactionData.amountAuthorized.isEqualTo(0.0)) {
                if (zeroAmountAllowedForOfflineAllowed != true) {
                    // Only an explicit false marks the candidate not allowed. True or null marks
                    // the zero amount instead. The flow always proceeds.
                    if (applicationProfile.zeroAmountAllowed == false) {
                        indicator.contactlessApplicationNotAllowed = true
                    } else {
                        indicator.zeroAmount = true
                    }
                }
            }
        }
        context.proceed()
    }
}
