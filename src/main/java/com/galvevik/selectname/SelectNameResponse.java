/*
 * Holds the content or the error of the answer, set through the ApduResponse setters and read back
 * through the getters; toString is left to Describer.
 */
package com.galvevik.selectname;

import com.s.text.Describer;
import com.sdk.select.SelectPpseResponseContent;
import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse;
import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.error.SelectApduError;

/**
 * Answer to a SELECT by name (the PPSE): its FCI content, or a SelectApduError.
 */
public final class SelectNameResponse implements ApduResponse {
    private SelectApduError error;
    private SelectPpseResponseContent content;

    @Override
    public final SelectPpseResponseContent getContent() {
        return content;
    }

    @Override
    public final ApduError getError() {
        return error;
    }

    @Override
    public final void setContent(Object content) {
        // Any content that is not a SelectPpseResponseContent throws ClassCastException here,
        // while null is stored as is.
        this.content = (SelectPpseResponseContent) content;
    }

    @Override
    public final void setError(ApduError error) {
        // Only a SelectApduError or null can be stored; any other ApduError throws
        // ClassCastException.
        this.error = (SelectApduError) error;
    }

    @Override
    public final String toString() {
        return Describer.describe(this);
    }
}
