/*
 * Holds the result of an application selection command as one content object and one error, and
 * answers the ApduResponse success and failure checks through the shared ResponseChecks helpers.
 */
package com.s.select;

import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse;
import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.error.SelectApduError;
import com.s.text.Describer;
import com.sdk.select.SelectApplicationResponseContent;

public final class SelectResponse implements ApduResponse {
    public SelectApduError error;
    public SelectApplicationResponseContent responseContent;

    @Override
    public final Object getContent() {
        return this.getResponseContent();
    }

    @Override
    public final ApduError getError() {
        return this.error;
    }

    @Override
    public final boolean isExecutionFailed() {
        // Whether the response counts as failed is decided by ResponseChecks from the content and
        // error held here.
        return ApduResponse.ResponseChecks.hasContentMissingError(this);
    }

    @Override
    public final boolean isSuccessful() {
        // Success means ResponseChecks finds no error on this response.
        return ApduResponse.ResponseChecks.hasNoError(this);
    }

    @Override
    public final void setContent(Object object) {
        // Content of any other type throws ClassCastException, while null is accepted and stored.
        this.responseContent = (SelectApplicationResponseContent)object;
    }

    @Override
    public final void setError(ApduError apduError) {
        // Only SelectApduError values can be stored here; other ApduError types throw
        // ClassCastException.
        this.error = (SelectApduError)apduError;
    }

    public final SelectApplicationResponseContent getResponseContent() {
        return this.responseContent;
    }

    @Override
    public final String toString() {
        return Describer.describe(this);
    }
}
