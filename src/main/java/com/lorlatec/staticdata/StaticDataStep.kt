package com.lorlatec.staticdata

import com.s.cl.OfflineDataAuthenticationData
import com.s.ec.FlowCallback
import com.s.ec.SdkContext

/**
 * Recovers the ICC public key from its certificate with the issuer public key; the certificate's
 * hash covers the static data to be authenticated. A failing check marks CDA failed in the TVR
 * and fails the flow.
 */
internal class StaticDataStep : FlowCallback<OfflineDataAuthenticationData> {

    override fun execute(payload: SdkContext<OfflineDataAuthenticationData>) {
        if (payload.data.recoverIccKey()) {
            payload.proceed()
        } else {
            payload.processingData().terminalVerificationResults.setBit3()
            payload.terminate()
        }
    }
}
