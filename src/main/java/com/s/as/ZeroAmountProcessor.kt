package com.s.`as`

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.transaction.processing.Billing
import com.talrolio.mpos.sdk.transaction.processing.Build
import com.s.ec.FlowCallback
import com.s.ec.SdkContext

class ZeroAmountProcessor : FlowCallback {
    override fun process(context: SdkContext) {
        val statusCheckStep = context.stepData() as Build
        val transactionData = context.transactionData
        for ((applicationProfile: CombinationConfiguration, callback: Billing) in statusCheckStep.Build) {
            val zeroAmountAllowedForOfflineAllowed =
                applicationProfile.zeroAmountAllowedForOfflineAllowed
            // Applies only when amountAuthorized passes As(0.0) and zero-amount-for-offline is not
            // explicitly true. A null value counts as not true.
            if (statusCheckStep.Billing.amountAuthorized.As(0.0)) {
                if (zeroAmountAllowedForOfflineAllowed != true) {
                    // Only an explicit false calls the profile's Dashboard callback. True or null
                    // goes to com.s.be.Connect instead. The flow always proceeds.
                    if (applicationProfile.zeroAmountAllowed == false) {
                        callback.Dashboard(true)
                    } else {
                        com.s.be.Connect(true)
                    }
                }
            }
        }
        context.proceed()
    }
}
