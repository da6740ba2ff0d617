package com.s.ee;

import com.s.data.ByteConvertible;
import com.sdk.bytes.ByteInfo;
import com.sdk.fiveflags.FiveByteFlags;

/**
 * The terminal verification results (TVR): five bytes of flags, all clear when made. Byte 1 holds
 * the data authentication flags, byte 2 the application flags.
 */
public final class TerminalVerificationResults extends FiveByteFlags implements ByteConvertible {
    public final ByteInfo dataFlags = getByte1();

    public final ByteInfo applicationFlags = getByte2();

    /** Byte 1 b8: offline data authentication was not performed. */
    public boolean isOdaNotPerformed() {
        return isBit8Set();
    }

    /** Byte 1 b5: card appears on the terminal exception file. */
    public boolean isOnExceptionFile() {
        return isBit5Set();
    }

    /** Byte 1 b3: combined DDA/AC generation failed. */
    public boolean isCdaFailed() {
        return hasThird();
    }

    private boolean active;

    /** Marks the TVR as being in use for this transaction. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
