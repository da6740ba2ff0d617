package com.sdk.preferences;

import com.sdk.bytes.ByteInfo;
import com.gardatia.terminaldata.RequiredTerminalData;
import com.s.du.HexUtil;

/**
 * Each accessor tests one bit of either the primary byte (list entry 0) or the secondary byte
 * (list entry 1).
 */
public final class CvmFallbackPreferences extends RequiredTerminalData {
    public final ByteInfo byte1;
    private int primaryIndex;
    private final int index = 1;
    public final ByteInfo byte2;

    public CvmFallbackPreferences(byte[] bytes) {
        super(HexUtil.toByteInfoList(bytes), 2, false);
        // primaryIndex keeps its default of 0 here, so primary and secondary are consecutive
        // entries.
        this.byte1 = (ByteInfo) getByteInfoList().get(this.primaryIndex);
        this.byte2 = (ByteInfo) getByteInfoList().get(this.index);
    }

    public final boolean isPrimaryEighth() {
        return this.byte1.isBitSet(ByteInfo.Bit.EIGHTH);
    }

    public final boolean isPrimarySeventh() {
        return this.byte1.isBitSet(ByteInfo.Bit.SEVENTH);
    }

    public final boolean isPrimarySixth() {
        return this.byte1.isBitSet(ByteInfo.Bit.SIXTH);
    }

    public final boolean isSecondaryEighth() {
        return this.byte2.isBitSet(ByteInfo.Bit.EIGHTH);
    }

    public final boolean isSecondarySecond() {
        return this.byte2.isBitSet(ByteInfo.Bit.SECOND);
    }

    public final boolean isSecondaryFirst() {
        return this.byte2.isBitSet(ByteInfo.Bit.FIRST);
    }

    // Signature required (byte 1 b7).
    public final boolean isSignatureRequired() {
        return isPrimarySeventh();
    }

    // Online PIN required (byte 1 b8), which the transaction data resolver reads as its active
    // flag and the reader's online PIN support (TTQ) in the same data answers.
    public final boolean isOnlinePinRequired() {
        return isPrimaryEighth();
    }
}
