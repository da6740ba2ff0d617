/*
 * Reads event records from the active reader page by page, decodes each page through the firmware
 * handler and logs every decoded record as a structured event. When reading stops, it erases
 * records up to the last processed sequence number. The reader is taken once from the status
 * manager at construction. processEventRecords throws when there is none; otherwise it runs the
 * read-log-erase loop in doWork.
 */
package com.stripe.stripeterminal.internal.common.adapter.eventrecord

import com.stripe.firmware.eventrecord.EventRecordHandler
import com.stripe.logging.terminal.log.SimpleLogger
import com.stripe.loggingmodels.ApplicationTrace
import com.stripe.loggingmodels.ApplicationTraceResult
import com.stripe.loggingmodels.StructuredEventLogger
import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.EventData
import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.device.EventRecordEvent
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalErrorCode
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.common.eventrecord.EventRecordController
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

internal class EventRecordOperationHandler(
    private val controller: EventRecordController,
    private val structuredEventLogger: StructuredEventLogger,
    private val statusManager: TerminalStatusManager,
    private val handler: EventRecordHandler,
    private val logger: SimpleLogger<ApplicationTrace, ApplicationTraceResult>
) {
    /**
     * Read once at construction, so a reader connected or disconnected later is not seen by this
     * instance.
     */
    private val reader: Reader? = statusManager.activeReader

    suspend fun processEventRecords() {
        reader ?: run {
            throw TerminalException(
                TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                "Cannot process event records without an active reader."
            )
        }

        doWork()
    }

    private suspend fun doWork() {
        var sequenceNumber = 0
        var erase: Int? = null

        // Read records page by page until the reader returns nothing more or the job is cancelled
        var raw = controller.readEventRecord(sequenceNumber)
        // An empty page ends the loop. Cancellation is checked only between pages, so a page
        // already being handled is fully logged first.
        while (raw.isNotEmpty() && coroutineContext.isActive) {
            val processed = handler.processEventRecord(raw)

            processed.eventRecordsList.forEach {
                structuredEventLogger.log(
                    EventData(
                        event_record_event = EventRecordEvent(
                            event_code = it.eventCode,
                            event_timestamp = it.timestamp,
                            firmware_version = reader?.firmwareVersion ?: "Unknown"
                        )
                    ),
                    LOG_TAG
                ) {
                }
            }

            // Overwritten on every page, so only the last page's final sequence number reaches the
            // erase step.
            erase = processed.lastSequenceNumber

            // A null next sequence number ends paging without another read. For example, a next
            // value of 12 makes the following read start at 12.
            sequenceNumber = processed.nextSequenceNumber ?: break

            logger.d(
                "readEventRecord",
                "sequence_number" to sequenceNumber
            )

            raw = controller.readEventRecord(sequenceNumber)
        }

        // Erase everything up to the last processed record
        erase?.let {
            logger.d(
                "eraseEventRecord",
                "sequence_number" to it
            )
            // Skipped when the first read was empty, because erase stays null.
            controller.eraseEventRecord(it)
        }
    }

    private companion object {
        private const val LOG_TAG = "EventRecordLogger"
    }
}
