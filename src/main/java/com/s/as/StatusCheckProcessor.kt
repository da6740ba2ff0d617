package com.s.`as`

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator
import com.s.ec.FlowCallback
import com.s.ec.SdkContext

class StatusCheckProcessor : FlowCallback<PreProcessingData> {
    private val amountThreshold = 1.0

    override fun execute(context: SdkContext<PreProcessingData>) {
        val preProcessingData = context.data
        val transactionInfo = preProcessingData.transactionData
        // For each profile that supports status check and whose amount is equal to 1.0, the status check
        // is marked on its indicator. The flow proceeds afterwards in every case.
        for ((applicationProfile: CombinationConfiguration, indicator: PreProcessingIndicator) in preProcessingData.preProcessingIndicators) {
            // A null statusCheckSupported counts as unsupported.
            if (applicationProfile.statusCheckSupported == true
                && transactionInfo.amountAuthorized.isEqualTo(amountThreshold)
            ) {
                indicator.statusCheckRequested = true
            }
        }
        context.proceed()
    }
}
