// Stand-in for the reader firmware's event record decoder: the host or test hands one in.
package com.stripe.firmware.eventrecord

interface EventRecordHandler {
    fun processEventRecord(raw: ByteArray): ProcessedEventRecords
}

/** One decoded page: its records, the last record's sequence number, and the next page's (null at the end). */
class ProcessedEventRecords(
    val eventRecordsList: List<EventRecord>,
    val lastSequenceNumber: Int,
    val nextSequenceNumber: Int?,
)

class EventRecord(val eventCode: Int, val timestamp: Long)
