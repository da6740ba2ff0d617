package com.lorlatec.odaprepare

import com.s.cl.OfflineDataAuthenticationData
import com.s.ec.FlowCallback
import com.s.ec.SdkContext

/**
 * Recovers the issuer public key from its certificate with the CA public key. A failing check
 * marks CDA failed in the TVR and fails the flow.
 */
internal class OdaPrepareStep : FlowCallback<OfflineDataAuthenticationData> {

    override fun execute(payload: SdkContext<OfflineDataAuthenticationData>) {
        if (payload.data.recoverIssuerKey()) {
            payload.proceed()
        } else {
            payload.processingData().terminalVerificationResults.setBit3()
            payload.terminate()
        }
    }
}
