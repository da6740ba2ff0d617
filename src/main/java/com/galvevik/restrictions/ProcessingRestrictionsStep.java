package com.galvevik.restrictions;

import com.galvevik.stream.Observer;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.restrictions.AidMatcher;
import com.sdk.restrictions.ExpiredApplicationCheck;
import com.sdk.restrictions.NotYetEffectiveCheck;
import com.sdk.restrictions.UsageControlCheck;
import com.sdk.usagecontrol.UsageControl;
import com.sdk.usagecontrol.UsageData;
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

/**
 * Processing restrictions: the AID list, the card's effective and expiration dates, then the
 * application usage control. Each check ends the flow it runs in, so each runs in a sub-flow of
 * its own, and the next starts once it ends.
 */
public final class ProcessingRestrictionsStep implements FlowCallback<Object> {
    @Override public final void execute(SdkContext context) {
        FlowCallback<Object> usageControl = sdk -> sdk.startFlow(ProcessingRestrictionsStep::usageData,
                new ContextObservable<UsageData>().attach(new UsageControlCheck()));
        context.startFlow(new ContextObservable<Object>().attach(alone(new AidMatcher())).attach(alone(new ExpiredApplicationCheck()))
                .attach(alone(new NotYetEffectiveCheck())).attach(usageControl));
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }

    private static FlowCallback<Object> alone(FlowCallback<Object> check) {
        return sdk -> sdk.startFlow(new ContextObservable<Object>().attach(check));
    }

    /**
     * The card's usage control and issuer country code, the terminal's country code and the
     * transaction's type.
     */
    private static UsageData usageData(SdkContext<UsageData> context) {
        ProcessingData data = context.getProcessingData();
        return new UsageData(new UsageControl(content(data, EmvTag.APPLICATION_USAGE_CONTROL)),
                content(data, EmvTag.ISSUER_COUNTRY_CODE),
                context.getConfig().getTerminalConfiguration().getCountryCode(),
                context.getTransactionData().getType());
    }

    private static byte[] content(ProcessingData data, EmvTag tag) {
        Tlv tlv = data.recordTlv(tag.getTag());
        return tlv != null ? tlv.getContent() : null;
    }
}
