package com.sdk.preferences;

import com.sdk.bits.ByteInfo;
import com.sdk.bytes.ByteInfoData;

public final class CcvStatusData extends ByteInfoData {
    private final int index = 1;
    public final boolean secondFlag;
    public final boolean firstFlag;

    public CcvStatusData(byte[] bytes) {
        super(bytes, 8);
        // Both flags are read from the second entry of the byte list, index 1.
        this.secondFlag = ((ByteInfo) getByteInfoList().get(1)).isSet(ByteInfo.Bit.SECOND);
        this.firstFlag = ((ByteInfo) getByteInfoList().get(1)).isSet(ByteInfo.Bit.FIRST);
    }
}
