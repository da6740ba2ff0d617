package com.sdk.preferences;

import com.sdk.bits.ByteInfo;
import com.sdk.bytes.ByteInfoData;

/**
 * Each accessor tests one bit of either the primary byte (list entry 0) or the secondary byte
 * (list entry 1).
 */
public final class CvmFallbackPreferences extends ByteInfoData {
    public final ByteInfo primaryDashboard;
    private int primaryIndex;
    private final int index = 1;
    public final ByteInfo secondaryDashboard;

    public CvmFallbackPreferences(byte[] bytes) {
        super(bytes, 2);
        // primaryIndex keeps its default of 0 here, so primary and secondary are consecutive
        // entries.
        this.primaryDashboard = (ByteInfo) getByteInfoList().get(this.primaryIndex);
        this.secondaryDashboard = (ByteInfo) getByteInfoList().get(this.index);
    }

    public final boolean isPrimaryEighth() {
        return this.primaryDashboard.isSet(ByteInfo.Bit.EIGHTH);
    }

    public final boolean isPrimarySeventh() {
        return this.primaryDashboard.isSet(ByteInfo.Bit.SEVENTH);
    }

    public final boolean isPrimarySixth() {
        return this.primaryDashboard.isSet(ByteInfo.Bit.SIXTH);
    }

    public final boolean isSecondaryEighth() {
        return this.secondaryDashboard.isSet(ByteInfo.Bit.EIGHTH);
    }

    public final boolean isSecondarySecond() {
        return this.secondaryDashboard.isSet(ByteInfo.Bit.SECOND);
    }

    public final boolean isSecondaryFirst() {
        return this.secondaryDashboard.isSet(ByteInfo.Bit.FIRST);
    }
}
