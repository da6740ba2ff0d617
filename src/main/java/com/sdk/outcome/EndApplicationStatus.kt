package com.sdk.outcome

import com.s.ec.Kind

/** The end application statuses the outcome sender names; they are Kind's values. */
object EndApplicationStatus {
    /** Ends without batch data: the outcome carries no discretionary data. */
    @JvmField
    val NO_BATCH_DATA: Int = Kind.READY_TO_READ
}
