/*
 * Keeps an APDU response's byte content and optional error in mutable fields, with both success
 * checks left to the ApduResponse defaults.
 */
package com.talrolio.mpos.sdk.card.apdu.base

import com.talrolio.mpos.sdk.card.apdu.error.ApduError

class ByteArrayApduResponse(
    private var content: ByteArray,
    private var error: ApduError? = null
) : ApduResponse<ByteArray, ApduError> {
    /**
     * Both overrides only call the interface's inherited implementations, which are the ones that
     * read the content and error.
     */
    override fun isExecutionFailed() = super.isExecutionFailed()
    override fun isSuccessful() = super.isSuccessful()

    override fun getContent() = content
    override fun setContent(content: ByteArray) { this.content = content }
    override fun getError() = error
    override fun setError(error: ApduError?) { this.error = error }
}
