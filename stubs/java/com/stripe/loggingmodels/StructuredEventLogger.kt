// Stand-in for the terminal SDK's structured event logger: the host or test hands one in.
package com.stripe.loggingmodels

import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.EventData

interface StructuredEventLogger {
    fun log(event: EventData, tag: String, block: () -> Unit)
}
