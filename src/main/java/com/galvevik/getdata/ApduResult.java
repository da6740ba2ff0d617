/*
 * Response wrapper for commands whose content is raw bytes. The ApduResponse setters store the
 * content and the error. isSuccessful needs both no error and a non-null holder. clear passes the
 * held bytes to TlvUtils.clearBytes and does nothing if no content was set.
 */
package com.galvevik.getdata;

import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse;
import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.s.data.Clearable;
import com.s.text.Describer;

public final class ApduResult implements ApduResponse, Clearable {
    private ApduError error;
    public ByteHolder holder;

    @Override
    public final Object getContent() {
        return this.getHolder();
    }

    @Override
    public final boolean isExecutionFailed() {
        return ApduResponse.ResponseChecks.hasContentMissingError(this);
    }

    @Override
    public final void setContent(Object content) {
        // Content other than a ByteHolder throws ClassCastException here; null is accepted and
        // makes isSuccessful return false.
        this.holder = (ByteHolder) content;
    }

    public final ByteHolder getHolder() {
        return this.holder;
    }

    @Override
    public final ApduError getError() {
        return this.error;
    }

    @Override
    public final void setError(ApduError error) {
        this.error = error;
    }

    @Override
    public final String toString() {
        return Describer.describe(this);
    }

    @Override
    public final boolean isSuccessful() {
        return (this.getError() == null && this.holder != null);
    }

    @Override
    public final void clear() {
        if (this.holder != null) {
            this.getHolder().clear();
        }

    }
}
