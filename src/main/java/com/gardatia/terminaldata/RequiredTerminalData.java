package com.gardatia.terminaldata;

import com.sdk.bytes.ByteInfo;
import com.sdk.record.ByteInfoRecord;

import java.util.List;

/**
 * The card's processing requirements for this reader: the option bits of its first byte that the
 * action analysis reads, and whether the card's PID limit is reached.
 */
public class RequiredTerminalData extends ByteInfoRecord {
    public final ByteInfo options;
    private final boolean pidLimitReached;

    public RequiredTerminalData(List<ByteInfo> bytes, int length, boolean pidLimitReached) {
        super(bytes, length);
        this.options = getByteInfoList().get(0);
        this.pidLimitReached = pidLimitReached;
    }

    public boolean isPidLimitReached() {
        return pidLimitReached;
    }
}
