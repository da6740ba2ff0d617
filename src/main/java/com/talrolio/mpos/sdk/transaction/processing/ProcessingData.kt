package com.talrolio.mpos.sdk.transaction.processing

import com.s.data.Clearable

/**
 * The state one transaction's steps build up. Members beyond those the kernel core reads come
 * with the steps that use them.
 */
class ProcessingData : Clearable {
    @get:JvmName("building")
    var building: Boolean = false

    @JvmField
    var environments: Boolean = false

    override fun clear() {
        building = false
        environments = false
    }
}
