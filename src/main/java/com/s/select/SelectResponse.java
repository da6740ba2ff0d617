package com.s.select;

import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse;
import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.error.SelectApduError;
import com.s.text.Describer;

public final class SelectResponse implements ApduResponse {
    public SelectApduError error;
    public SelectResult eSelectResult;

    @Override
    public final Object getContent() {
        return this.getConnect();
    }

    @Override
    public final ApduError getError() {
        return this.error;
    }

    @Override
    public final boolean isExecutionFailed() {
        return ApduResponse.As.Billing(this);
    }

    @Override
    public final boolean isSuccessful() {
        return ApduResponse.As.As(this);
    }

    @Override
    public final void setContent(Object object) {
        this.eSelectResult = (SelectResult)object;
    }

    @Override
    public final void setError(ApduError apduError) {
        this.error = (SelectApduError)apduError;
    }

    public final SelectResult getConnect() {
        return this.eSelectResult;
    }

    @Override
    public final String toString() {
        return Describer.describe(this);
    }
}
