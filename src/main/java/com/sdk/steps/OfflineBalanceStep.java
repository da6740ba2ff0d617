/*
 * Checks the offline balance tag in the step's TLV data. The flow continues when the tag has no
 * content or its length is exactly 6; otherwise a processing error is displayed and the step
 * stops.
 */
package com.sdk.steps;

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.ec.Kind;
import com.s.ec.TransactionUi;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.sdk.source.TlvSource;

public final class OfflineBalanceStep implements FlowCallback<TlvSource> {
    private final int expectedLength = 6;

    @Override
    public final void apply(Observer observable, SdkContext arg) {
        FlowCallback.TimerUtil.dispatch(this, observable, arg);
    }

    @Override
    public final void execute(SdkContext context) {
        // find must return a Tlv even when the tag is absent, because the result is used with no
        // null check.
        Tlv tlv = ((TlvSource) context.getData()).find(EmvTag.OFFLINE_BALANCE_FOR_D_PAS.getTag());
        boolean lengthMatches = true;
        boolean contentMissing = tlv.getContent() == null;
        if (tlv.getLength() != this.expectedLength) {
            lengthMatches = false;
        }
        Object[] details = new Object[4];
        details[0] = EmvTag.OFFLINE_BALANCE_FOR_D_PAS.getTag();
        details[1] = Boolean.valueOf(!contentMissing);
        details[2] = Integer.valueOf(tlv.getLength());
        details[3] = Boolean.valueOf(lengthMatches);
        // A present balance with an unexpected length is an error
        if (contentMissing || lengthMatches) {
            // Examples: a tag with no content proceeds whatever its length; content of length 6
            // proceeds; content of length 8 skips this and goes to the error display.
            context.proceed();
            return;
        }
        // context.proceed() is not called on this path; the error is reported as PROCESSING_ERROR instead.
        TransactionUi.Defaults.displayWithDefaults(context, Kind.PROCESSING_ERROR, null, false, 6);
    }
}
