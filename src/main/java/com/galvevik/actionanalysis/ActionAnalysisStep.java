package com.galvevik.actionanalysis;

import com.galvevik.stream.Observer;
import com.gardatia.terminalaction.EmvTerminalActionAnalysisData;
import com.gardatia.terminalaction.TerminalActionAnalysisResolver;
import com.s.db.ActionAnalysisGate;
import com.s.db.EffectiveDateCheck;
import com.s.db.ExpiryCheck;
import com.s.db.RestrictionCheck;
import com.s.db.TcCheck;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

/**
 * Terminal action analysis: the restrictions that decline or send the transaction online come
 * first, then the cryptogram the card returned (AAC, then TC).
 */
public final class ActionAnalysisStep implements FlowCallback<Object> {
    @Override public final void execute(SdkContext context) {
        context.startFlow(new TerminalActionAnalysisResolver(), new ContextObservable<EmvTerminalActionAnalysisData>().attach(new RestrictionCheck())
                .attach(new ExpiryCheck()).attach(new EffectiveDateCheck()).attach(new ActionAnalysisGate()).attach(new TcCheck()));
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
