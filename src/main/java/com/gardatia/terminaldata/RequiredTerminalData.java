package com.gardatia.terminaldata;

import com.sdk.bytes.ByteInfo;

/**
 * The card's processing requirements for this reader: the option bits the action analysis reads
 * and whether the card's PID limit is reached.
 */
public final class RequiredTerminalData {
    public final ByteInfo options;
    private final boolean pidLimitReached;

    public RequiredTerminalData(ByteInfo options, boolean pidLimitReached) {
        this.options = options;
        this.pidLimitReached = pidLimitReached;
    }

    public boolean isPidLimitReached() {
        return pidLimitReached;
    }
}
