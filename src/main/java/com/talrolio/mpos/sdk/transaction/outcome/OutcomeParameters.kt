package com.talrolio.mpos.sdk.transaction.outcome

import com.talrolio.mpos.sdk.transaction.outcome.external.WriteDataStorageUpdateOutcome

/**
 * The details that go with an outcome, in the order of the outcome parameter set.
 */
class OutcomeParameters @JvmOverloads constructor(
    val start: Start? = null,
    val onlineResponseData: ByteArray? = null,
    val cardholderVerificationMethod: CardholderVerificationMethod? = null,
    val uiRequestOnOutcome: UiRequest? = null,
    val uiRequestOnRestart: UiRequest? = null,
    val dataRecord: ByteArray? = null,
    val discretionaryData: ByteArray? = null,
    val alternateInterface: AlternateInterface? = null,
    val receipt: Boolean? = null,
    val fieldOffRequest: Int? = null,
    val removalTimeout: Long = 0L,
    val writeDataStorageUpdateOutcome: WriteDataStorageUpdateOutcome? = null
) {
    /** Where a restarted transaction starts again. */
    enum class Start {
        A, B, C, D
    }
}
