package com.lorlatec.staticdata

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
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
        val recovery = payload.data.iccKeyRecovery.value
        val pan = payload.processingData().cardTlv(EmvTag.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN.tag)?.content
        if (recovery.verify(pan, true, payload.data.staticData())) {
            payload.data.iccPublicKey = recovery.publicKey()
            payload.proceed()
        } else {
            payload.processingData().terminalVerificationResults.setBit3()
            payload.fail()
        }
    }
}
