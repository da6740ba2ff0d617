package com.sdk.usagecontrol

import com.sdk.bytes.ByteInfo
import com.sdk.record.ByteInfoRecord

/**
 * The application usage control (9F07): where and for what the card's application may be used.
 * No bytes read leaves it empty, with every use off.
 */
class UsageControl(bytes: ByteArray?) : ByteInfoRecord(bytes?.map { ByteInfo(it) } ?: emptyList(), 2) {
    private val empty = bytes == null || bytes.isEmpty()

    @JvmField val domesticGoods = byteInfoList[0].isBitSet(ByteInfo.Bit.SIXTH)
    @JvmField val internationalGoods = byteInfoList[0].isBitSet(ByteInfo.Bit.FIFTH)
    @JvmField val domesticServices = byteInfoList[0].isBitSet(ByteInfo.Bit.FOURTH)
    @JvmField val internationalServices = byteInfoList[0].isBitSet(ByteInfo.Bit.THIRD)

    /** Valid at terminals other than ATMs. */
    @JvmField val enabled = byteInfoList[0].isBitSet(ByteInfo.Bit.FIRST)
    @JvmField val domesticCashback = byteInfoList[1].isBitSet(ByteInfo.Bit.EIGHTH)
    @JvmField val internationalCashback = byteInfoList[1].isBitSet(ByteInfo.Bit.SEVENTH)

    fun isEmpty(): Boolean = empty
}
