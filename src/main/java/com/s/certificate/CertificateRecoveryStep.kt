package com.s.certificate

import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.galvevik.stream.Observer
import com.galvevik.stream.Operator
import com.s.cl.OfflineDataAuthenticationData
import com.s.pipeline.PipelineBuilder
import com.sdk.condition.ConditionalHandler
import java.util.Random

internal class CertificateRecoveryStep : FlowCallback<OfflineDataAuthenticationData> {

    override fun execute(payload: SdkContext<OfflineDataAuthenticationData>) {
        // The cast throws if the value is not a CertificateRecovery.
        val recovery = payload.data.dynamicDataVerification.value as CertificateRecovery

        // Shared by every check below: records the failure and fails the flow.
        val onFailure: (CertificateRecovery) -> Unit = {
            payload.processingData().terminalVerificationResults.setBit3()
            payload.terminate()
        }

        // The checks run in this order. The recovery is first computed when HEADER_MATCH calls
        // recoveredCertificate.
        PipelineBuilder<CertificateRecovery>()
            .then(ConditionalHandler(MODULUS_LENGTH_CHECK, {}, { context -> onFailure(context) }))
            .then(object : Operator<CertificateRecovery> {
                override fun apply(observer: Observer<in CertificateRecovery>, o: CertificateRecovery) {
                    observer.onNext(o)
                }
            })
            .then(ConditionalHandler(HEADER_MATCH, {}, onFailure))
            .then(ConditionalHandler(DYNAMIC_NUMBER_LENGTH_ALLOWED, {}, { context -> onFailure(context) }))
            .then(ConditionalHandler(CID_MATCH, {}, { context -> onFailure(context) }))
            .then(ConditionalHandler(HASH_MATCH, {}, { context -> onFailure(context) }))
            .then(ConditionalHandler(TRANSACTION_DATA_HASH_MATCH, {}, { context -> onFailure(context) }))
            .onComplete { result: CertificateRecovery ->
                payload.processingData().applicationCryptogram = result.recoveredCertificate().content.applicationCryptogram

                payload.data
                    .recoveredData = result.content().recoveredData

                // This is reached only from the completion handler, after session data and
                // recovered data have been stored.
                payload.proceed()
            }
            .build()
            .run(recovery)
    }

    companion object {
        var nonceCalls = 0
        var nonce = 0
        var randomSampleCalls = 0
        var randomSample = 0
        var uidCalls = 0
        var uid = 0
        var delegateCalls = 0
        var delegate = 0

        // Each helper below refreshes its cached value only once every N calls.
        fun nextNonce(): Int {
            val counter = nonceCalls++
            if (counter % 6406448 != 0) {
                return nonce
            }
            nonce = Random().nextInt()
            return nonce
        }

        fun nextRandomSample(): Int {
            val counter = randomSampleCalls++
            if (counter % 9906385 != 0) {
                return randomSample
            }
            randomSample = Random().nextInt(2011793686)
            return randomSample
        }

        fun nextUid(): Int {
            val counter = uidCalls++
            if (counter % 6468909 != 0) {
                return uid
            }
            uid = android.os.Process.myUid()
            return uid
        }

        fun nextDelegate(): Int {
            val counter = delegateCalls++
            if (counter % 7314015 != 0) {
                return delegate
            }
            delegate = Random().nextInt(1694825013)
            return delegate
        }

        /**
         * This runs first. Nothing in it reads recoveredCertificate, so the modPow has not been
         * computed yet. A base equal in length to the modulus is required, and an empty base
         * fails.
         */
        internal val MODULUS_LENGTH_CHECK: (CertificateRecovery) -> Boolean = { context ->
            context.base.isNotEmpty() && context.base.size == context.modulus.size
        }

        internal val HEADER_MATCH: (CertificateRecovery) -> Boolean = { context ->
            context.headerMatcher.matches(context.recoveredCertificate())
        }

        internal val DYNAMIC_NUMBER_LENGTH_ALLOWED: (CertificateRecovery) -> Boolean = { context ->
            context.recoveredCertificate().content.dynamicNumberLengths
                .contains(context.recoveredCertificate().content.dynamicNumberLength)
        }

        /**
         * An absent CID TLV gives an empty array, so only an empty recovered CID could match it.
         */
        internal val CID_MATCH: (CertificateRecovery) -> Boolean = { context ->
            context.content().cryptogramInformationData.contentEquals(context.expectedCid)
        }

        /**
         * Compares the hash built in hashLazy, recovered fields plus unpredictableNumber, with the
         * recovered last slice.
         */
        internal val HASH_MATCH: (CertificateRecovery) -> Boolean = { context ->
            context.hashLazy.value.contentEquals(context.recoveredCertificate().hashResult)
        }

        /**
         * Compares the hash of pdolValues plus the filtered TLVs with the transaction data hash code
         * inside the recovered dynamic data.
         */
        internal val TRANSACTION_DATA_HASH_MATCH: (CertificateRecovery) -> Boolean = { context ->
            context.transactionDataHashLazy.value.contentEquals(context.recoveredCertificate().content.transactionDataHashCode)
        }
    }
}
