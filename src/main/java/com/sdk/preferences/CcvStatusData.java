package com.sdk.preferences;

import com.sdk.bytes.ByteInfo;
import com.sdk.record.ByteInfoRecord;
import com.s.du.HexUtil;

public final class CcvStatusData extends ByteInfoRecord {
    private final int index = 1;
    public final boolean secondFlag;
    public final boolean firstFlag;

    public CcvStatusData(byte[] bytes) {
        super(HexUtil.toByteInfoList(bytes), 8);
        // Both flags are read from the second entry of the byte list, index 1.
        this.secondFlag = ((ByteInfo) getByteInfoList().get(1)).isBitSet(ByteInfo.Bit.SECOND);
        this.firstFlag = ((ByteInfo) getByteInfoList().get(1)).isBitSet(ByteInfo.Bit.FIRST);
    }
}
