package com.s.`as`

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.transaction.processing.Billing
import com.talrolio.mpos.sdk.transaction.processing.Build
import com.s.ec.FlowCallback
import com.s.ec.SdkContext

class StatusCheckProcessor : FlowCallback {
    private val amountThreshold = 1.0

    override fun process(context: SdkContext) {
        val statusCheckStep = context.stepData() as Build
        val transactionContext = statusCheckStep.Billing
        // For each profile that supports status check and whose amount passes As(1.0), both Build
        // overloads are called on its callback. The flow proceeds afterwards in every case.
        for ((applicationProfile: CombinationConfiguration, callback: Billing) in statusCheckStep.Build) {
            // A null statusCheckSupported counts as unsupported.
            if (applicationProfile.statusCheckSupported == true
                && transactionContext.amountAuthorized.As(amountThreshold)
            ) {
                callback.Build(true)
                callback.Build()
            }
        }
        context.proceed()
    }
}
