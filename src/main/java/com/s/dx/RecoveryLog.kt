package com.s.dx

import com.s.data.Clearable
import com.s.ea.TlvData
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/**
 * The tearing recovery log of a transaction: what it stored, and whether a new tap matches it.
 */
interface RecoveryLog : Clearable {
    val count: Int
    val isEmpty: Boolean

    fun store(): TlvData
    fun extraTlv(): Tlv?
    fun populate(store: TlvData)
    fun copyFrom(record: TearingRecoveryRecord)
    fun matches(data: TearingRecoveryLogMatchingData): Boolean
}
