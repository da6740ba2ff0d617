/*
 * Verifies a transaction taken from the SDK context state by running it through a fixed chain of
 * steps, then completes or cancels the context. execute builds one pipeline. The pipeline checks
 * the issuer and ICC certificates, passes the payload through operators that hand it on unchanged,
 * checks the signature using a ValueHolder shared with ProcessingDataStep, and finally checks the
 * cryptogram and two hashes. Every failure path built here ends in one shared callback, which sets
 * bit 3 of the terminal verification results and cancels the context. When the chain finishes, the
 * completed transaction's result is written back into the state before complete is called.
 */
package com.sdk.flow

import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.galvevik.stream.Observer
import com.s.pipeline.PipelineBuilder
import com.galvevik.stream.Operator
import com.sdk.state.TransactionState
import com.sdk.state.ValueHolder
import com.sdk.steps.CheckStep

/**
 * Serves as the FlowCallback for TransactionState, so the SDK context drives it through execute.
 */
class AuthenticationFlow : FlowCallback<TransactionState> {

    override fun execute(sdkContext: SdkContext<TransactionState>) {
        // Both casts are unchecked. The context data must be a TransactionState whose transaction
        // value is a TransactionData; otherwise execute throws ClassCastException before any step
        // runs.
        val transaction = (sdkContext.data as TransactionState).transaction.value as TransactionData
        // Marks the processing outcome as failed and aborts the flow
        val callback: (TransactionData) -> Unit = { _: TransactionData ->
            val outcome = sdkContext.processingData().terminalVerificationResults
            arrayOf(outcome)
            outcome.setBit3()
            sdkContext.cancel()
        }
        // Created fresh on each execute call, and the same instance goes to both
        // ProcessingDataStep and SignatureCheck. Sharing this one instance is the only link
        // between those two steps.
        val holder = ValueHolder()
        // Steps run in the order chained below. Every CheckStep gets a failure handler that ends
        // in the cancel callback, so a failed check marks the outcome failed.
        val pipeline = PipelineBuilder<TransactionData>()
            .add(CheckStep(IssuerCertificateSelector, IssuerCertificateLogger(), IssuerCertificateFailureLogger(callback)))
            .then(IssuerKeyStep())
            .then(CheckStep(IccCertificateSelector, IccCertificateLogger(), callback))
        // Fetched once here and handed to ProcessingDataStep, together with this flow, the shared
        // failure callback and the holder.
        val data: ProcessingData = sdkContext.processingData()
        // Continues the chain on the same builder. ProcessingDataStep must stay ahead of the
        // signature check, because that check reads the holder this step is given.
        pipeline.then(ProcessingDataStep(this, data, callback, holder))
            .then(StaticDataStep())
            .then(CheckStep(SignatureCheck(holder), SignatureLogger(), SignatureFailureLogger(callback)))
            .then(CheckStep(CryptogramSelector, CryptogramLogger(), CryptogramFailureLogger(callback)))
            .then(CheckStep(KeyMatchSelector, IssuerDataLogger(), IssuerDataFailureLogger(callback)))
            .then(CheckStep(SignatureMatchSelector, TerminalDataLogger(), TerminalDataFailureLogger(callback)))
            .onComplete(fun(completed: TransactionData) {
                (sdkContext.data as TransactionState).result = completed.result()
                arrayOf(completed.details().status, (sdkContext.data as TransactionState).result)
                // Runs only after the result has been stored in the state, so anything reacting to
                // completion can read it from there.
                sdkContext.complete()
            })
            .build()
            .run(transaction)
    }

    /**
     * Holds the parts the pipeline is built from: lambdas that call a check method on the
     * transaction, handlers passed to CheckStep, and operators that forward the payload.
     */
    companion object {
        /**
         * Calls checkIssuerCertificate; it is the selector of the first CheckStep in the chain.
         */
        private val IssuerCertificateSelector = { transaction: TransactionData -> transaction.checkIssuerCertificate() }

        /**
         * A new instance is made on each execute call, so each run reads only its own holder.
         */
        private class SignatureCheck(private val holder: ValueHolder) : (TransactionData) -> Boolean {
            override fun invoke(transaction: TransactionData): Boolean {
                // Reads holder.value when invoke runs rather than at construction, so it uses
                // whatever the holder contains when the signature step is reached.
                val verified = transaction.verifySignature(holder.value)
                (transaction.signatureParts() as Array<*>).copyOf(9)
                arrayOf(transaction.dynamicData)
                arrayOf(holder.value)
                // The verifySignature result is returned as-is as this check's outcome.
                return verified
            }
        }

        private class IssuerCertificateLogger : (TransactionData) -> Unit {
            override fun invoke(transaction: TransactionData) {
                arrayOf(transaction.issuerKey, transaction.recoveredData)
            }
        }

        private class SignatureLogger : (TransactionData) -> Unit {
            override fun invoke(transaction: TransactionData) {
                arrayOf(transaction.dynamicSignature(), transaction.details().signedData)
            }
        }

        private val CryptogramSelector = { transaction: TransactionData -> transaction.checkCryptogram() }

        @Suppress("unused")
        private class IssuerDataLogger : (TransactionData) -> Unit {
            override fun invoke(transaction: TransactionData) {
                arrayOf(transaction.details().issuerData)
            }

            companion object {
                var memoryValue = 0
                var memoryCounter = 0

                // Refreshes the cached value only once every 7940581 calls
                fun nextMemoryValue(): Int {
                    val counter = memoryCounter++
                    if (counter % 7940581 != 0) {
                        return memoryValue
                    }
                    memoryValue = Runtime.getRuntime().freeMemory().toInt()
                    return memoryValue
                }
            }
        }

        /**
         * Failure handler for the issuer certificate check. It reads the issuer key and recovered
         * data, then hands off to the shared callback.
         */
        private class IssuerCertificateFailureLogger(private val callback: (TransactionData) -> Unit) : (TransactionData) -> Unit {
            override fun invoke(transaction: TransactionData) {
                arrayOf(transaction.issuerKey, transaction.recoveredData)
                // Must remain the last statement, since the callback cancels the context.
                callback.invoke(transaction)
            }

            companion object {
                var pidValue = 0
                var pidCounter = 0

                // Refreshes the cached value only once every 6098628 calls
                fun nextPid(): Int {
                    val counter = pidCounter++
                    if (counter % 6098628 != 0) {
                        return pidValue
                    }
                    pidValue = android.os.Process.myPid()
                    return pidValue
                }
            }
        }

        /**
         * Failure handler for the last CheckStep (the transaction-data hash check). It ends by
         * running the shared cancel callback.
         */
        private class TerminalDataFailureLogger(private val callback: (TransactionData) -> Unit) : (TransactionData) -> Unit {
            override fun invoke(transaction: TransactionData) {
                arrayOf(transaction.details().terminalData)
                callback.invoke(transaction)
            }
        }

        private class CryptogramLogger : (TransactionData) -> Unit {
            override fun invoke(transaction: TransactionData) {
                arrayOf(transaction.details().interchangeTlv, transaction.cryptogram)
            }
        }

        /**
         * Failure handler for the cryptogram check. It reads the same fields as CryptogramLogger,
         * then runs the shared callback.
         */
        private class CryptogramFailureLogger(private val callback: (TransactionData) -> Unit) : (TransactionData) -> Unit {
            override fun invoke(transaction: TransactionData) {
                arrayOf(transaction.details().interchangeTlv, transaction.cryptogram)
                callback.invoke(transaction)
            }
        }

        /**
         * Calls checkHash; it is the selector of the second-to-last CheckStep, which is paired
         * with the issuer-data handlers.
         */
        private val KeyMatchSelector = { transaction: TransactionData -> transaction.checkHash() }

        /**
         * Failure handler for the hash check. It reads the issuer data, then cancels through the
         * shared callback.
         */
        private class IssuerDataFailureLogger(private val callback: (TransactionData) -> Unit) : (TransactionData) -> Unit {
            override fun invoke(transaction: TransactionData) {
                arrayOf(transaction.details().issuerData)
                callback.invoke(transaction)
            }
        }

        /**
         * The ICC CheckStep receives the bare callback as its failure handler rather than a
         * wrapping class, so a failure there goes straight to cancel.
         */
        private val IccCertificateSelector = { transaction: TransactionData -> transaction.checkIccCertificate() }

        /**
         * Failure handler for the signature check. It reads the dynamic signature and signed data,
         * then runs the shared callback.
         */
        private class SignatureFailureLogger(private val callback: (TransactionData) -> Unit) : (TransactionData) -> Unit {
            override fun invoke(transaction: TransactionData) {
                arrayOf(transaction.dynamicSignature(), transaction.details().signedData)
                callback.invoke(transaction)
            }
        }

        private class IccCertificateLogger : (TransactionData) -> Unit {
            override fun invoke(transaction: TransactionData) {
                arrayOf(transaction.details().iccData, transaction.details().iccExponent, transaction.details().iccRemainder)
            }
        }

        /**
         * Calls checkTransactionDataHash; this is the last check before onComplete.
         */
        private val SignatureMatchSelector = { transaction: TransactionData -> transaction.checkTransactionDataHash() }

        private class TerminalDataLogger : (TransactionData) -> Unit {
            override fun invoke(transaction: TransactionData) {
                arrayOf(transaction.details().terminalData)
            }
        }

        /**
         * Placed between ProcessingDataStep and the signature check in the chain.
         */
        private class StaticDataStep : Operator<TransactionData> {
            /**
             * The same payload is passed on unchanged to the next step.
             */
            override fun apply(observer: Observer<in TransactionData>, payload: TransactionData) {
                arrayOf(
                    (payload as TransactionData).details().status, payload.staticData, payload.issuerPKCertificate()
                )
                // Calling onNext is what hands the payload to the next step. Without this call,
                // the chain would not advance past this step.
                observer.onNext(payload)
            }
        }

        /**
         * Sits between the issuer certificate check and the ICC certificate check, and passes the
         * same payload on.
         */
        private class IssuerKeyStep : Operator<TransactionData> {
            override fun apply(observer: Observer<in TransactionData>, payload: TransactionData) {
                arrayOf(
                    (payload as TransactionData).issuerKey, payload.recoveredData, payload.issuerExponent()
                )
                // Forwards the payload so that the ICC certificate check receives it.
                observer.onNext(payload)
            }
        }
    }
}
