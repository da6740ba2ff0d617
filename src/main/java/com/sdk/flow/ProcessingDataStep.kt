package com.sdk.flow

import com.galvevik.stream.Observer
import com.galvevik.stream.Operator
import com.sdk.state.ValueHolder
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData

/**
 * Puts the SDAD recovery in holder once the ICC public key is known, for the signature check. With
 * no SDAD in the GPO response there is nothing to authenticate, and onFailure runs.
 */
internal class ProcessingDataStep(
    @Suppress("UNUSED_PARAMETER") flow: AuthenticationFlow,
    private val data: ProcessingData,
    private val onFailure: (TransactionData) -> Unit,
    private val holder: ValueHolder
) : Operator<TransactionData> {

    override fun apply(observer: Observer<in TransactionData>, transaction: TransactionData) {
        if (data.responseTlv(EmvTag.SIGNED_DYNAMIC_APPLICATION_DATA.tag) == null) {
            onFailure(transaction)
            return
        }
        holder.value = transaction.dynamicDataVerification()
        observer.onNext(transaction)
    }
}
