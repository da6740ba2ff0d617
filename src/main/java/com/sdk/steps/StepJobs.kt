package com.sdk.steps

import com.s.ec.SdkContext
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest

/** The outcome call, TransactionUi.display's shape. */
internal fun SdkContext<*>.onMessageDefaults(
    status: Int = 0,
    uiMessageId: UiRequest.MessageIdentifier? = null,
    flag: Boolean = false
) = display(status, uiMessageId, flag)

internal fun <R> SdkContext<*>.runAsync(act: () -> R, nextAct: (R) -> Unit, errorAct: (Throwable) -> Unit) =
    execute(act, nextAct, errorAct)

/** A job whose failure cancels the processing. */
internal fun <R> SdkContext<*>.runJob(getLastResult: () -> R, lastJobStep: (R) -> Unit) =
    execute({ lastJobStep(getLastResult()) })

/**
 * A data storage step. A job of it that fails ends the application.
 */
internal interface StorageStep : com.s.ec.FlowCallback<com.s.dg.ReadDataStorageData> {
    override fun onError(context: SdkContext<com.s.dg.ReadDataStorageData>) {
        context.terminate()
    }
}
