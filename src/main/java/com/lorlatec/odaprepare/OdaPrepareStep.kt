package com.lorlatec.odaprepare

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.s.cl.OfflineDataAuthenticationData
import com.s.ec.FlowCallback
import com.s.ec.SdkContext

/**
 * Recovers the issuer public key from its certificate with the CA public key. A failing check
 * marks CDA failed in the TVR and fails the flow.
 */
internal class OdaPrepareStep : FlowCallback<OfflineDataAuthenticationData> {

    override fun execute(payload: SdkContext<OfflineDataAuthenticationData>) {
        val recovery = payload.data.issuerKeyRecovery.value
        val pan = payload.processingData().cardTlv(EmvTag.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN.tag)?.content
        if (recovery.verify(pan, false, ByteArray(0))) {
            payload.data.issuerPublicKey = recovery.publicKey()
            payload.proceed()
        } else {
            payload.processingData().terminalVerificationResults.setBit3()
            payload.fail()
        }
    }
}
