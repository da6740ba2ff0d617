package com.talrolio.mpos.sdk.card.apdu.base

import com.talrolio.mpos.sdk.card.apdu.error.ApduError

class ByteArrayApduResponse(
    override var content: ByteArray,
    override var error: ApduError? = null
) : ApduResponse<ByteArray, ApduError> {
    /**
     * Both overrides only forward to the ApduResponse default implementations.
     */
    override fun isExecutionFailed() = super.isExecutionFailed()
    override fun isSuccessful() = super.isSuccessful()
}
