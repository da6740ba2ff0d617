package com.talrolio.mpos.sdk.card.apdu.error

/**
 * A command that failed: data is the card's answer, or null when no answer came.
 */
open class ApduError(val data: ByteArray?) {
    /** True when the card gave no answer at all. */
    fun isContentMissing(): Boolean = data == null

    override fun toString(): String = "${javaClass.simpleName}(data=${data?.contentToString()})"
}

/** A SELECT that the card refused, such as 6A82 for a file it does not hold. */
class SelectApduError(data: ByteArray?) : ApduError(data)

/** A GET PROCESSING OPTIONS (or its variants) that failed. */
class GetProcessingOptionsError(data: ByteArray?) : ApduError(data)

/** A READ RECORD that failed. */
class ReadRecordError(data: ByteArray?) : ApduError(data)
