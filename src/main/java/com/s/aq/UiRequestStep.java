/*
 * Shows the reader UI request for the outcome. It uses the OutcomeData's primary request when
 * getEnabled() is true and a request is set, and otherwise a present-card prompt marked ready to
 * read.
 */
package com.s.aq;

import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.outcome.OutcomeData;
import com.galvevik.stream.Observer;

public final class UiRequestStep implements FlowCallback<OutcomeData> {
    @Override
    public final void apply(Observer observer, SdkContext input) {
        FlowCallback.TimerUtil.dispatch(this, observer, input);
    }

    @Override
    public final void execute(SdkContext context) {
        OutcomeData outcomeData = (OutcomeData) context.getData();
        UiRequest uiRequest = outcomeData.getPrimaryRequest();
        boolean restarting = outcomeData.getEnabled();
        if (!restarting || uiRequest == null) {
            uiRequest = new UiRequest(UiRequest.MessageIdentifier.PRESENT_CARD, UiRequest.Status.READY_TO_READ);
        }
        (new Object[1])[0] = restarting;
        // The request is issued before proceed(), so it comes ahead of the hold-time and
        // reader-event waits that follow in OutcomeFlow.
        context.showUiRequest(uiRequest);
        context.proceed();
    }
}
