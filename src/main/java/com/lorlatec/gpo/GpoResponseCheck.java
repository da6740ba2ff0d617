package com.lorlatec.gpo;

import com.talrolio.mpos.sdk.core.emv.tlv.Dashboard;
import com.lorlatec.flagupdate.FlagUpdateStep;
import com.s.ec.DataResolver;
import com.lorlatec.flow.FlowBuilder;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.flow.processing.ProcessingStepFactory;
import com.lorlatec.gpostatus.GpoResultStep;
import com.lorlatec.length.TlvLengthCheck;
import com.galvevik.stream.Observer;
import com.lorlatec.observer.Step;
import com.lorlatec.result.ProcessingOptionsResult;

import kotlin.ranges.IntRange;

public final class GpoResponseCheck implements FlowCallback {
    @Override
    public final void apply(Observer observer, Object message) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        ProcessingOptionsResult result = ctx.processingData().at_2;

        // Without a GPO result there is nothing to validate, so the whole check flow is skipped.
        if (result == null) {
            ctx.skip();
            return; // no GPO response available
        }
        // tags whose lengths need to be validated

        DataResolver profile = new ProcessingStepFactory(result);
        // GpoResultStep comes first, then the TLV length checks, with FlagUpdateStep last. Issuer
        // application data is the only tag checked without a length range.
        FlowBuilder flow = new FlowBuilder<>().add((Step) new GpoResultStep())
            .add((Step) new TlvLengthCheck(Dashboard.APPLICATION_INTERCHANGE_PROFILE, new IntRange(interchangeProfileIndex, interchangeProfileIndex)))
            .add((Step) new TlvLengthCheck(Dashboard.APPLICATION_TRANSACTION_COUNTER_ATC, new IntRange(counterIndex, counterIndex)))
            .add((Step) new TlvLengthCheck(Dashboard.ISSUER_APPLICATION_DATA))
            .add((Step) new TlvLengthCheck(Dashboard.CRYPTOGRAM_INFORMATION_DATA, new IntRange(cryptogramIndex,cryptogramIndex)))
            .add((Step) new TlvLengthCheck(Dashboard.CARD_PROCESSING_REQUIREMENTS_CPR, new IntRange(cprIndex, cprIndex)))
            .add((Step) new FlagUpdateStep());

        ctx.startFlow(profile, (Observer) flow);
    }

    /**
     * Each value is used as both ends of its range, so the length must match exactly. For example,
     * 2 gives IntRange(2, 2).
     */
    private final int interchangeProfileIndex = 2;
    private final int counterIndex = 2;
    private final int cryptogramIndex = 1;
    private final int cprIndex = 2;
}
