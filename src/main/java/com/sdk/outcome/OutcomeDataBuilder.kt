/*
 * Assembles the EMV data objects and the outcome reported after a card read, using one reader
 * session's processing data, transaction data and reader configuration. Most build methods return
 * a new list or ByteArrayBuilder of Tlv objects, grouping status, terminal, amount and card
 * values, and the short public methods at the end delegate to them one to one. buildCardData is
 * the one method that writes back into the session: it stores a generated application cryptogram
 * when none is set. createOutcome pairs the session's transaction and processing data with the
 * combination configured for the current candidate.
 */
package com.sdk.outcome

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.WriteDataStorageUpdate
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest
import com.talrolio.mpos.sdk.transaction.outcome.external.WriteDataStorageUpdateOutcome
import com.s.dt.ByteArrayBuilder
import com.sdk.util.DateFormatter
import com.s.du.fromHex
import com.s.context.ProcessingContext as ReaderSession

internal class OutcomeDataBuilder(private val session: ReaderSession) {
    /**
     * Internal rather than private, so code elsewhere in the module can reach the same processing
     * data this builder reads.
     */
    internal val processingData = session.processingData
    private val transactionData = session.transactionData
    private val readerConfig = session.config

    /**
     * The form factor entry always appears as the third element. Its value is null when there is
     * no selected application, or when any link in the chain from it to the form factor content is
     * missing.
     */
    fun buildStatusTlvs(): List<Tlv> {
        return listOf(
            Tlv(
                EmvTag.TRANSACTION_STATUS_INFORMATION.tag(),
                processingData.transactionStatusInformation()
            ),
            Tlv(
                EmvTag.TERMINAL_VERIFICATION_RESULTS.tag(),
                processingData.terminalVerificationResults()
            ),
            Tlv(
                EmvTag.FORM_FACTOR_IDENTIFIER.tag(),
                processingData.selectedApplication
                    ?.content
                    ?.fciProprietaryTemplate
                    ?.issuerData
                    ?.formFactorIndicator
                    ?.content
            )
        )
    }

    /**
     * The balance is read once and used both as the value and as the test for the qualifier. For
     * example, a null balance gives a request with both the qualifier and the value null, while
     * still reporting the card as read successfully.
     */
    internal fun buildUiRequest(identifier: UiRequest.MessageIdentifier): UiRequest =
        processingData.balance.let { balance ->
            UiRequest(
                messageIdentifier = identifier,
                status = UiRequest.Status.CARD_READ_SUCCESSFULLY,
                valueQualifier = UiRequest.ValueQualifier.BALANCE.takeIf { balance != null },
                value = balance,
                currencyCode = transactionData.currency.numericCode
            )
        }

    /**
     * Appends three groups in a fixed order: terminal capabilities, then the amounts, date and
     * type, then the country code and terminal type. The nested builders are each appended as a
     * whole into the outer one.
     */
    internal fun buildTerminalCapabilities(): ByteArrayBuilder =
        ByteArrayBuilder()
            .append(
                Tlv(
                    EmvTag.TERMINAL_CAPABILITIES.tag(),
                    readerConfig.terminalConfiguration?.capabilities?.toByteArray()
                )
            )
            .append(
                ByteArrayBuilder()
                    .append(Tlv(EmvTag.AMOUNT_AUTHORISED_NUMERIC.tag(), transactionData.emvAmountAuthorized))
                    .append(Tlv(EmvTag.AMOUNT_OTHER_NUMERIC.tag(), transactionData.emvCashbackAuthorized))
                    .append(Tlv(EmvTag.TRANSACTION_DATE.tag(), DateFormatter.formatShortDate(transactionData.transactionDate)))
                    .append(Tlv(EmvTag.TRANSACTION_TYPE.tag(), transactionData.type.emvValue))
            )
            .append(
                ByteArrayBuilder()
                    .append(Tlv(EmvTag.TERMINAL_COUNTRY_CODE.tag(), readerConfig.terminalConfiguration?.countryCode?.fromHex()))
                    .append(Tlv(EmvTag.TERMINAL_TYPE.tag(), readerConfig.terminalConfiguration?.terminalType?.emvValue)))

    internal fun buildTerminalData(): ByteArrayBuilder =
        ByteArrayBuilder()
            .append(Tlv(EmvTag.APPLICATION_IDENTIFIER_AID_TERMINAL.tag(), processingData.aid))
            .append(Tlv(EmvTag.UNPREDICTABLE_NUMBER.tag(), processingData.unpredictableNumber()))
            .append(Tlv(EmvTag.APPLICATION_VERSION_NUMBER_TERMINAL.tag(), readerConfig.terminalConfiguration?.applicationVersionNumber?.fromHex()))

    /**
     * Every call returns a new builder, but the cryptogram is generated only on the first call and
     * kept on the processing data. Later calls, and any other reader of applicationCryptogram,
     * therefore see the same value.
     */
    internal fun buildCardData(): ByteArrayBuilder = with(processingData) {
        if (applicationCryptogram == null) {
            applicationCryptogram = generateApplicationCryptogram()
        }
        ByteArrayBuilder()
            .append(Tlv(EmvTag.APPLICATION_CRYPTOGRAM.tag(), applicationCryptogram))
            .append(responseTlv(EmvTag.APPLICATION_INTERCHANGE_PROFILE.tag()))
            .append(recordTlv(EmvTag.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER.tag()))
            .append(responseTlv(EmvTag.APPLICATION_TRANSACTION_COUNTER_ATC.tag()))
            .append(recordTlv(EmvTag.APPLICATION_USAGE_CONTROL.tag()))
            .append(cardTlv(EmvTag.CARDHOLDER_NAME.tag()))
            .append(responseTlv(EmvTag.CRYPTOGRAM_INFORMATION_DATA.tag()))
            .append(cardTlv(EmvTag.DEDICATED_FILE_DF_NAME.tag()))
            .append(Tlv(EmvTag.DEDICATED_FILE_DF_NAME.tag(), dedicatedFileName))
            .append(responseTlv(EmvTag.ISSUER_APPLICATION_DATA.tag()))
            .append(recordTlv(EmvTag.TRACK_1_DISCRETIONARY_DATA.tag()))
            .append(recordTlv(EmvTag.TRACK_2_EQUIVALENT_DATA.tag()))
            .append(buildPaymentAccountReference())
    }

    /**
     * Uses the payment account reference from the records only if its length is exactly 29. Any
     * other length, or a missing record, gives a tag with a null value.
     */
    internal fun buildPaymentAccountReference(): Tlv =
        processingData
            .recordTlv(EmvTag.PAYMENT_ACCOUNT_REFERENCE.tag())
            ?.takeIf { it.length == 29 }
            ?: Tlv(EmvTag.PAYMENT_ACCOUNT_REFERENCE.tag(), null as ByteArray?)

    fun createOutcome(): WriteDataStorageUpdateOutcome {
        // The combination is looked up from the transaction type and the current candidate; either
        // may lead to no match, in which case the combination below stays null.
        val combination = session.config.getCombination(
            session.transactionData.type,
            session.processingData.candidates?.currentCandidate
        )
        val updateResult = WriteDataStorageUpdateOutcome(
            WriteDataStorageUpdate(
                selectedCombinations = combination?.copy(
                    combinationName =
                    session.processingData.candidates?.currentCandidate
                        ?.combinationName()
                        ?: ""
                ),
                transactionData = session.transactionData,
                processingData = session.processingData
            )
        )
        return updateResult
    }

    fun uiRequest(identifier: UiRequest.MessageIdentifier): UiRequest = buildUiRequest(identifier)

    /** The card data every record with card data starts with. */
    fun baseRecord(): ByteArrayBuilder = buildCardData()

    /**
     * Builds the same terminal data as approvalExtraData, but each call returns its own new
     * builder.
     */
    fun declineData(): ByteArrayBuilder = buildTerminalData()

    fun approvalData(): ByteArrayBuilder = buildTerminalCapabilities()

    fun approvalExtraData(): ByteArrayBuilder = buildTerminalData()

    /** The status data every record ends with. */
    fun commonData(): List<Tlv> = buildStatusTlvs()

    /**
     * Each call builds a new outcome object from the session's current state.
     */
    fun writeDataStorageUpdate(): WriteDataStorageUpdateOutcome = createOutcome()
}
