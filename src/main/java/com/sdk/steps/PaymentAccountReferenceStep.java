/*
 * Looks up the payment account reference tag and compares its length with 29. execute always calls
 * proceed, whether the tag is missing, too short or too long, so the check never stops the flow.
 */
package com.sdk.steps;

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.sdk.source.TlvSource;

public final class PaymentAccountReferenceStep implements FlowCallback<TlvSource> {
    private final int expectedLength = 29;

    @Override
    public final void apply(Observer observable, SdkContext arg) {
        FlowCallback.TimerUtil.dispatch(this, observable, arg);
    }

    @Override
    public final void execute(SdkContext context) {
        // As in OfflineBalanceStep, find must return a non-null Tlv, or the content and length
        // reads fail.
        Tlv tlv = ((TlvSource) context.getData()).find(EmvTag.PAYMENT_ACCOUNT_REFERENCE.getTag());
        boolean lengthMatches = true;
        boolean contentMissing = tlv.getContent() == null;
        if (tlv.getLength() != this.expectedLength) {
            lengthMatches = false;
        }
        Object[] details = new Object[4];
        details[0] = EmvTag.PAYMENT_ACCOUNT_REFERENCE.getTag();
        details[1] = Boolean.valueOf(!contentMissing);
        details[2] = Integer.valueOf(tlv.getLength());
        details[3] = Boolean.valueOf(lengthMatches);
        context.proceed();
    }
}
