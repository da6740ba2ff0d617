/*
 * Response wrapper for processing-options commands; CardReader's three processing-options methods
 * cast their results to it. It holds parsed TLVs as a TlvList plus a GetProcessingOptionsError. It
 * succeeds only with no error and a non-null list. clear reaches each Tlv through the list and
 * skips an unset list. It also carries a static, counter-driven cached random value.
 */
package com.galvevik.gpo;

import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse;
import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.error.GetProcessingOptionsError;
import com.s.data.Clearable;
import com.s.text.Describer;

import java.util.Random;

public final class TlvResponse implements ApduResponse, Clearable {
    public TlvList tlvs;
    public GetProcessingOptionsError error;

    @Override
    public final Object getContent() {
        return this.getTlvList();
    }

    @Override
    public final ApduError getError() {
        return this.error;
    }

    @Override
    public final boolean isExecutionFailed() {
        return ApduResponse.ResponseChecks.hasContentMissingError(this);
    }

    @Override
    public final void setContent(Object content) {
        // Content other than a TlvList throws ClassCastException; null makes isSuccessful return
        // false.
        this.tlvs = (TlvList) content;
    }

    @Override
    public final void setError(ApduError error) {
        // Narrows the error to GetProcessingOptionsError: any other ApduError subtype throws
        // ClassCastException, while null clears the error.
        this.error = (GetProcessingOptionsError) error;
    }

    public final TlvList getTlvList() {
        return this.tlvs;
    }

    @Override
    public final String toString() {
        return Describer.describe(this);
    }

    @Override
    public final boolean isSuccessful() {
        return (this.error == null && this.tlvs != null);
    }

    @Override
    public final void clear() {
        if (this.tlvs != null) {
            this.getTlvList().clear();
        }

    }

    public static int callCount;
    public static int lastRandom;

    // Draws a new value once every 7256118 calls and returns the cached one otherwise.
    public static int nextRandom() {
        Random random = new Random();
        // Worked example: callCount starts at 0, so the first call draws a value from 0 to
        // 2114850177. Calls 2 through 7256118 return that same value, and call 7256119 draws
        // again.
        lastRandom = ((callCount++ % 7256118 == 0) ? random.nextInt(2114850178) : lastRandom);
        return lastRandom;
    }
}
