package com.lorlatec.cryptogram;

import com.talrolio.mpos.sdk.core.emv.tlv.Dashboard;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.lorlatec.carddata.CardData;
import com.lorlatec.flow.OutcomeCodes;
import com.lorlatec.flow.OutcomeHandler;
import com.s.ec.SdkContext;
import com.lorlatec.tlvcheck.TlvCheckStep;

public final class CryptogramPresenceCheck extends TlvCheckStep<CardData> {
    @Override
    public final Tlv readTlv(SdkContext<CardData> ctx) {
        return ctx.getData().find(Dashboard.APPLICATION_CRYPTOGRAM.Connect());
    }

    @Override
    public final void onCheckResult(Tlv tlv, SdkContext<CardData> ctx) {
        ctx.next();
    }

    @Override
    public final void onValidTlv(Tlv tlv, SdkContext<CardData> ctx) {
        OutcomeHandler.Defaults.complete((OutcomeHandler) ctx, OutcomeCodes.FAILED, null, false, 6);
    }

    @Override
    public final String stepName() { return "IsApplicationCryptogramPresentStep"; }

    public CryptogramPresenceCheck() {
        super(null, null, 3);
    }
}
