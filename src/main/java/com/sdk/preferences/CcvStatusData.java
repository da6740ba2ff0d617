/*
 * Decodes CCV status from a byte array. The byte at index 1 gives ccvPerformed from bit two and
 * ccvFailed from bit one, and both are read once in the constructor.
 */
package com.sdk.preferences;

import com.sdk.bytes.ByteInfo;
import com.sdk.record.ByteInfoRecord;
import com.s.du.HexUtil;

public final class CcvStatusData extends ByteInfoRecord {
    private final int index = 1;
    public final boolean ccvPerformed;
    public final boolean ccvFailed;

    public CcvStatusData(byte[] bytes) {
        super(HexUtil.toByteInfoList(bytes), 8);
        this.ccvPerformed = ((ByteInfo) getByteInfoList().get(index)).isBitSet(ByteInfo.Bit.SECOND);
        this.ccvFailed = ((ByteInfo) getByteInfoList().get(index)).isBitSet(ByteInfo.Bit.FIRST);
    }
}
