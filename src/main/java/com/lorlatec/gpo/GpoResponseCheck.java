/*
 * Validates a GPO response. With no response the step is skipped. Otherwise it starts a sub-flow
 * whose data comes from GpoDataResolver: GpoResultStep first decides success or error, then the
 * lengths of five response tags are checked, and finally FlagUpdateStep sets the TVR bit.
 */
package com.lorlatec.gpo;

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.lorlatec.flagupdate.FlagUpdateStep;
import com.s.ec.DataResolver;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.flow.processing.GpoDataResolver;
import com.lorlatec.gpostatus.GpoResultStep;
import com.lorlatec.length.TlvLengthCheck;
import com.galvevik.stream.Observer;
import com.galvevik.gpo.TlvResponse;
import com.lorlatec.gpodata.GpoData;

import kotlin.ranges.IntRange;

public final class GpoResponseCheck implements FlowCallback<Object> {
    @Override
    public final void apply(Observer observer, SdkContext message) {
        FlowCallback.TimerUtil.dispatch(this, observer, message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        TlvResponse result = ctx.processingData().gpoResponse;

        if (result == null) {
            ctx.skip();
            return; // no GPO response available
        }
        // tags whose lengths need to be validated

        DataResolver profile = new GpoDataResolver(result);
        // Fixed lengths use single-value ranges, so IntRange(2, 2) accepts exactly 2 bytes. Issuer
        // Application Data gets no range here and uses the one-argument TlvLengthCheck
        // constructor.
        ContextObservable flow = new ContextObservable<GpoData>().attach(new GpoResultStep())
            .attach(new TlvLengthCheck(EmvTag.APPLICATION_INTERCHANGE_PROFILE, new IntRange(interchangeProfileLength, interchangeProfileLength)))
            .attach(new TlvLengthCheck(EmvTag.APPLICATION_TRANSACTION_COUNTER_ATC, new IntRange(counterLength, counterLength)))
            .attach(new TlvLengthCheck(EmvTag.ISSUER_APPLICATION_DATA))
            .attach(new TlvLengthCheck(EmvTag.CRYPTOGRAM_INFORMATION_DATA, new IntRange(cryptogramLength,cryptogramLength)))
            .attach(new TlvLengthCheck(EmvTag.CARD_PROCESSING_REQUIREMENTS_CPR, new IntRange(cprLength, cprLength)))
            .attach(new FlagUpdateStep());

        ctx.startFlow(profile, flow);
    }

    /**
     * These byte lengths feed the ranges above: two each for the interchange profile, transaction
     * counter and CPR, and one for the cryptogram information data.
     */
    private final int interchangeProfileLength = 2;
    private final int counterLength = 2;
    private final int cryptogramLength = 1;
    private final int cprLength = 2;
}
