// Stand-in for the client logger's message of one reader event record.
package com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.device

data class EventRecordEvent(
    val event_code: Int? = null,
    val event_timestamp: Long? = null,
    val firmware_version: String? = null,
)
