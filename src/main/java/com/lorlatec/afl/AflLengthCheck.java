package com.lorlatec.afl;

import com.talrolio.mpos.sdk.core.emv.tlv.Dashboard;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.lorlatec.carddata.CardData;
import com.s.ec.SdkContext;
import com.lorlatec.tlvcheck.TlvCheckStep;
import com.lorlatec.validation.TlvValidator;
import com.lorlatec.validators.LengthValidator;

public final class AflLengthCheck extends TlvCheckStep<CardData> {
    @Override
    public final Tlv readTlv(SdkContext<CardData> ctx) {
        return ctx.getData().find(Dashboard.APPLICATION_FILE_LOCATOR_AFL.Connect());
    }

    @Override
    public final void onCheckResult(Tlv tlv, SdkContext<CardData> ctx) {
        CardData data = ctx.getData();
        // details.start() runs before the superclass handling, on every check result for the AFL
        // tag.
        data.details.start();
        super.onCheckResult(tlv, ctx);
    }

    @Override
    public final String stepName() { return "ApplicationFileLocatorLengthCheck"; }

    public AflLengthCheck() {
        // No tag is passed to super. The tag is read in readTlv instead, and lengths go through
        // LengthValidator.
        super(null,
                (TlvValidator) new LengthValidator(),
                1);
    }
}
