// Stand-in for the card-reader terminal SDK's event record channel to the reader (a device) (see stubs/java/com/stripe/stripeterminal/Terminal.java):
// the host or test hands one in.
package com.stripe.stripeterminal.internal.common.eventrecord

interface EventRecordController {
    /** Reads the raw page of event records starting at [sequenceNumber]; empty when there are none. */
    fun readEventRecord(sequenceNumber: Int): ByteArray

    /** Erases the reader's event records up to [sequenceNumber]. */
    fun eraseEventRecord(sequenceNumber: Int)
}
