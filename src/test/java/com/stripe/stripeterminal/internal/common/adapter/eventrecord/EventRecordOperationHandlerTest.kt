/*
 * Drives EventRecordOperationHandler.processEventRecords with fakes for the reader controller, the
 * record parser, the structured event logger and the debug logger. It then checks the order of
 * reads, erases and log lines. The controller and the debug logger append to calls, so one list
 * shows how they interleave, while logged holds each EventRecordEvent sent. The handler reads from
 * sequence 0 and follows each page's next pointer. It logs one event per record, with the active
 * reader's version, and erases using the value parsed from the last page it handled.
 */
package com.stripe.stripeterminal.internal.common.adapter.eventrecord

import com.stripe.firmware.eventrecord.EventRecord
import com.stripe.firmware.eventrecord.EventRecordHandler
import com.stripe.firmware.eventrecord.ProcessedEventRecords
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class EventRecordOperationHandlerTest {
    private val calls = mutableListOf<String>()
    private val logged = mutableListOf<EventRecordEvent?>()
    private val status = TerminalStatusManager()
    /**
     * A hook a test can set to act during a given read; by default it does nothing.
     */
    private var onRead: (Int) -> Unit = {}

    // Page n holds the records n * 10 and n * 10 + 1 and points at page n + 2; page 2 is the last.
    private fun pages(vararg starts: Int) = object : EventRecordController {
        override fun readEventRecord(sequenceNumber: Int): ByteArray {
            calls += "read $sequenceNumber"
            onRead(sequenceNumber)
            // Sequences not listed in starts give an empty array. With no starts, the handler
            // stops after the first read and erases nothing.
            return if (sequenceNumber in starts) byteArrayOf(sequenceNumber.toByte()) else ByteArray(0)
        }

        override fun eraseEventRecord(sequenceNumber: Int) {
            calls += "erase $sequenceNumber"
        }
    }

    private val records = object : EventRecordHandler {
        override fun processEventRecord(raw: ByteArray): ProcessedEventRecords {
            // The single byte is the page number written by pages. For example, page 2 yields
            // records 20 and 21 with times 1002 and 2002, and 3 as the second value. Because start
            // is not below 2, it has no next page.
            val start = raw[0].toInt()
            return ProcessedEventRecords(
                listOf(EventRecord(start * 10, 1000L + start), EventRecord(start * 10 + 1, 2000L + start)),
                start + 1,
                if (start < 2) start + 2 else null,
            )
        }
    }

    private val events = object : StructuredEventLogger {
        override fun log(event: EventData, tag: String, block: () -> Unit) {
            // Only the event_record_event part is kept, and the block is not invoked.
            logged += event.event_record_event
        }
    }

    private val logger = object : SimpleLogger<ApplicationTrace, ApplicationTraceResult> {
        // Info lines are ignored; only debug lines reach calls.
        override fun i(message: String, vararg tags: Pair<String, Any?>) {}

        override fun d(message: String, vararg tags: Pair<String, Any?>) {
            calls += "log $message ${tags.toList()}"
        }
    }

    private fun handler(vararg starts: Int) =
        EventRecordOperationHandler(pages(*starts), events, status, records, logger)

    @Test
    fun readsPagesFromZeroLogsEachRecordAndErasesUpToTheLast() {
        // The reader's version string appears in every logged event.
        status.activeReader = Reader("reader", "2.1.0")

        runBlocking { handler(0, 2).processEventRecords() }

        // Trace: page 0 points at 2, which is read next. Page 2 has no next page, so the handler
        // erases with page 2's value 3.
        assertEquals(
            listOf(
                "read 0", "log readEventRecord [(sequence_number, 2)]", "read 2",
                "log eraseEventRecord [(sequence_number, 3)]", "erase 3",
            ),
            calls,
        )
        // Each record's id and time from the parser are paired with the reader version.
        assertEquals(
            listOf(
                EventRecordEvent(0, 1000L, "2.1.0"), EventRecordEvent(1, 2000L, "2.1.0"),
                EventRecordEvent(20, 1002L, "2.1.0"), EventRecordEvent(21, 2002L, "2.1.0"),
            ),
            logged,
        )
    }

    @Test
    fun withoutAReaderNothingIsRead() {
        try {
            // Without an active reader the call throws UNEXPECTED_SDK_ERROR before any read.
            runBlocking { handler(0).processEventRecords() }
            fail()
        } catch (e: TerminalException) {
            assertEquals(TerminalErrorCode.UNEXPECTED_SDK_ERROR, e.errorCode)
        }
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun emptyFirstPageErasesNothing() {
        status.activeReader = Reader("reader")

        runBlocking { handler().processEventRecords() }

        assertEquals(listOf("read 0"), calls)
    }

    @Test
    fun cancelledStopsReadingAndStillErasesWhatWasLogged() {
        status.activeReader = Reader("reader")
        lateinit var job: Job
        // job is assigned before the launched coroutine runs, because runBlocking's single thread
        // only runs it once join suspends.
        onRead = { if (it == 2) job.cancel() }

        runBlocking {
            job = launch { handler(0, 2).processEventRecords() }
            job.join()
        }

        // Page 2 is read but not handled after the cancel. The erase still goes out with page 0's
        // value 1, and only page 0's two records are logged.
        assertEquals(
            listOf("read 0", "log readEventRecord [(sequence_number, 2)]", "read 2",
                "log eraseEventRecord [(sequence_number, 1)]", "erase 1"),
            calls,
        )
        assertEquals(2, logged.size)
    }
}
