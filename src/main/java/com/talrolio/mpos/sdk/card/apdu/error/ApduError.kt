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
class GetProcessingOptionsError(data: ByteArray?) : ApduError(data) {
    /** Command not allowed (69 86) with nothing before it to display. */
    fun isErrorCommandNotAllowedDisplayNotPresent(): Boolean = isCommandNotAllowed() && data!!.size == 2

    /** Command not allowed (69 86) after data to display. */
    fun isErrorCommandNotAllowedDisplayPresent(): Boolean = isCommandNotAllowed() && data!!.size > 2

    private fun isCommandNotAllowed(): Boolean =
        data != null && data.size >= 2 && data[data.size - 2] == 0x69.toByte() && data[data.size - 1] == 0x86.toByte()
}

/** A READ RECORD that failed. */
class ReadRecordError(data: ByteArray?) : ApduError(data)
