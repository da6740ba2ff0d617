// Stand-in for the client logger's event message, holding the one event kind logged here.
package com.stripe.proto.terminal.clientlogger.pub.message.observability_schema

import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.device.EventRecordEvent

data class EventData(val event_record_event: EventRecordEvent? = null)
