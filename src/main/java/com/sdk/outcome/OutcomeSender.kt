/*
 * Turns the kernel's decisions into TransactionOutcome objects and passes them to the listener.
 * Each outcome method gathers a UI request, a data record, discretionary data and a write data
 * storage update from OutcomeDataBuilder, which wraps the same driver, and hands the result to
 * send, which drops it once the driver reports cancellation. decideOutcome is the main branch
 * point, choosing between trying another interface, declining and requesting online authorisation.
 * The OrEnd and OrDecline helpers fall back to ending or declining when the terminal qualifiers
 * rule out both contact chip and mag stripe.
 */
package com.sdk.outcome

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.talrolio.mpos.sdk.transaction.outcome.AlternateInterface
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome
import com.talrolio.mpos.sdk.transaction.outcome.TryAgainOutcomeType
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest.MessageIdentifier
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.s.dt.ByteArrayBuilder
import com.s.context.ProcessingContext as KernelDriver
import com.s.ed.TransactionCallbacks as OutcomeListener

internal class OutcomeSender internal constructor(
    private val driver: KernelDriver,
    private val listener: OutcomeListener
) : OutcomeHandler {

    /**
     * Created once per sender; its methods are called anew for each outcome.
     */
    private val outcomeData: OutcomeDataBuilder = OutcomeDataBuilder(driver)

    private fun send(outcome: TransactionOutcome) {
        // Outcome data is still built before this check, but a cancelled transaction produces no
        // callback at all.
        if (!driver.isCancelled) {
            listener.transactionComplete(outcome)
        }
    }

    override fun sendDeclined() {
        val request = outcomeData.uiRequest(MessageIdentifier.NOT_AUTHORISED)
        // Decline record: base record, then decline data, then every item of commonData in order.
        val dataRecord = outcomeData.baseRecord().append(outcomeData.declineData())
            .appendAll(outcomeData.commonData()).toByteArray()
        val writeDataStorage = outcomeData.writeDataStorageUpdate()
        val discretionaryData = outcomeData.processingData.discretionaryData()
        send(TransactionOutcome(
            OutcomeType.DECLINED,
            OutcomeParameters(
                uiRequestOnOutcome = request,
                dataRecord = dataRecord,
                discretionaryData = discretionaryData,
                writeDataStorageUpdateOutcome = writeDataStorage
            )
        ))
    }

    override fun sendApproved() {
        // The cardholder verification method is carried over from the last outcome parameters, or
        // null when there were none.
        val parameters = outcomeData.processingData.lastOutcomeParameters
        val method = parameters?.cardholderVerificationMethod
        val request = outcomeData.uiRequest(MessageIdentifier.APPROVED)
        // Unlike the decline record, this starts from a fresh builder with the base record
        // appended whole, then adds approval data and approval extra data before the common data.
        val dataRecord = ByteArrayBuilder().append(outcomeData.baseRecord()).append(outcomeData.approvalData())
            .append(outcomeData.approvalExtraData()).appendAll(outcomeData.commonData()).toByteArray()
        val writeDataStorage = outcomeData.writeDataStorageUpdate()
        val discretionaryData = outcomeData.processingData.discretionaryData()
        send(TransactionOutcome(
            OutcomeType.APPROVED,
            OutcomeParameters(
                cardholderVerificationMethod = method,
                uiRequestOnOutcome = request,
                dataRecord = dataRecord,
                discretionaryData = discretionaryData,
                writeDataStorageUpdateOutcome = writeDataStorage
            )
        ))
    }

    override fun sendOnlineRequest() {
        val parameters = outcomeData.processingData.lastOutcomeParameters
        val method = parameters?.cardholderVerificationMethod
        val request = outcomeData.uiRequest(MessageIdentifier.AUTHORISING_PLEASE_WAIT)
        // Builds the same record as sendApproved; only the outcome type and the message differ.
        val dataRecord = ByteArrayBuilder().append(outcomeData.baseRecord()).append(outcomeData.approvalData())
            .append(outcomeData.approvalExtraData()).appendAll(outcomeData.commonData()).toByteArray()
        val writeDataStorage = outcomeData.writeDataStorageUpdate()
        val discretionaryData = outcomeData.processingData.discretionaryData()
        send(TransactionOutcome(
            OutcomeType.ONLINE_REQUEST,
            OutcomeParameters(
                cardholderVerificationMethod = method,
                uiRequestOnOutcome = request,
                dataRecord = dataRecord,
                discretionaryData = discretionaryData,
                writeDataStorageUpdateOutcome = writeDataStorage
            )
        ))
    }

    // False only when the qualifiers are known and support neither contact chip nor mag stripe mode.
    private fun canTryAnotherInterface(): Boolean {
        // Null qualifiers count as allowing another interface.
        val qualifiers: TerminalTransactionQualifiers? = driver.processingData.terminalTransactionQualifiers
        if (qualifiers != null) {
            if (!qualifiers.isEmvCcSupported && !qualifiers.isMsModeSupported) {
                return false
            }
        }
        return true
    }

    override fun tryAnotherInterfaceOrEnd() {
        if (canTryAnotherInterface()) {
            sendTryAnotherInterface()
            return
        }
        // The remaining endApplication arguments take their declared defaults.
        endApplication(EndApplicationStatus.NO_BATCH_DATA)
    }

    override fun tryAnotherInterfaceOrDecline() {
        if (canTryAnotherInterface()) {
            sendTryAnotherInterface()
            return
        }
        sendDeclined()
    }

    private fun sendTryAnotherInterface() {
        // Fixed prompt; the record holds only common data, with no base record.
        val request = UiRequest(MessageIdentifier.PLEASE_INSERT_OR_SWIPE_CARD, UiRequest.Status.READY_TO_READ)
        val dataRecord = ByteArrayBuilder().appendAll(outcomeData.commonData()).toByteArray()
        val writeDataStorage = outcomeData.writeDataStorageUpdate()
        val discretionaryData = outcomeData.processingData.discretionaryData()
        send(TransactionOutcome(
            OutcomeType.TRY_ANOTHER_INTERFACE,
            OutcomeParameters(
                uiRequestOnOutcome = request,
                dataRecord = dataRecord,
                discretionaryData = discretionaryData,
                alternateInterface = AlternateInterface.CONTACT_CHIP_OR_MAG_STRIPE,
                writeDataStorageUpdateOutcome = writeDataStorage
            )
        ))
    }

    override fun sendTryAgain(type: TryAgainOutcomeType) {
        // All parameters come from the try-again type itself, with none gathered from
        // OutcomeDataBuilder.
        send(TransactionOutcome(OutcomeType.TRY_AGAIN, type.outcomeParameters()))
    }

    override fun endApplication(status: Int, identifier: MessageIdentifier?, withBaseRecord: Boolean) {
        // A status of 0 stands for no status.
        val uiStatus = if (status != 0) {
            // INDEX is read at status - 1, so status 1 reads INDEX[0]; any entry other than 1, 2
            // or 3 gives no status, and a status outside INDEX's range throws.
            when (com.s.ec.KindSwitchMap.INDEX[status - 1]) {
                1 -> UiRequest.Status.NOT_READY
                2 -> UiRequest.Status.READY_TO_READ
                3 -> UiRequest.Status.PROCESSING_ERROR
                else -> null
            }
        } else {
            null
        }
        val request = UiRequest(identifier, uiStatus)
        // withBaseRecord decides whether the base record precedes the common data.
        val dataRecord = (
            if (withBaseRecord) outcomeData.baseRecord().appendAll(outcomeData.commonData())
            else ByteArrayBuilder().appendAll(outcomeData.commonData())
        ).toByteArray()
        // NO_BATCH_DATA is the one status that leaves out discretionary data.
        val discretionaryData =
            if (status != EndApplicationStatus.NO_BATCH_DATA) outcomeData.processingData.discretionaryData() else null
        val writeDataStorage = outcomeData.writeDataStorageUpdate()
        send(TransactionOutcome(
            OutcomeType.END_APPLICATION,
            OutcomeParameters(
                uiRequestOnOutcome = request,
                dataRecord = dataRecord,
                discretionaryData = discretionaryData,
                writeDataStorageUpdateOutcome = writeDataStorage
            )
        ))
    }

    override fun tearingRecoveryOrEnd() {
        // When tearing recovery is possible a try-again outcome is sent instead of ending.
        if (driver.processingData.isTearingRecoveryPossible()) {
            sendTryAgain(TryAgainOutcomeType.TEARING_RECOVERY)
            return
        }
        endApplication(EndApplicationStatus.NO_BATCH_DATA, MessageIdentifier.INSERT_SWIPE_OR_TRY_ANOTHER_CARD)
    }

    override fun decideOutcome() {
        // A missing candidate list or candidate makes deferredAuthorization null, which is not
        // true, so control falls through to the offline check.
        val candidate = driver.processingData.candidates?.currentCandidate
        val deferredAuthorization = candidate?.deferredAuthorizationSupported
        if (deferredAuthorization == true) {
            tryAnotherInterfaceOrDecline()
            return
        }
        val data: ProcessingData = driver.processingData
        if (data.terminalTransactionQualifiers.isReaderOfflineOnly) {
            // Null preferences count as false, leading to a plain decline.
            if (data.cvmFallbackPreferences?.isPrimarySixth() == true) {
                tryAnotherInterfaceOrDecline()
                return
            }
            sendDeclined()
            return
        }
        // Reached whenever deferred authorisation is not supported and the reader is not offline
        // only.
        sendOnlineRequest()
    }
}
