/*
 * Treats an Application Cryptogram in the card data as a fault. If the tag is missing, the flow
 * proceeds. If it is present, the flow ends with a processing-error UI outcome.
 */
package com.lorlatec.cryptogram;

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.lorlatec.emvdata.EmvData;
import com.s.ec.Kind;
import com.s.ec.TransactionUi;
import com.s.ec.SdkContext;
import com.s.at.RangeTlvCheckStep;

public final class CryptogramPresenceCheck extends RangeTlvCheckStep<EmvData> {
    @Override
    public final Tlv extractTlv(SdkContext<EmvData> ctx) {
        return ctx.getData().tlvOrEmpty(EmvTag.APPLICATION_CRYPTOGRAM.getTag());
    }

    @Override
    public final void logMissingTlv(Tlv tlv, SdkContext<EmvData> ctx) {
        // Absence is the expected case here, so nothing is logged and no outcome is raised.
        ctx.proceed();
    }

    @Override
    public final void onValidTlv(Tlv tlv, SdkContext<EmvData> ctx) {
        TransactionUi.Defaults.displayWithDefaults(ctx, Kind.PROCESSING_ERROR, null, false, 6);
    }

    @Override
    public final String getTlvName() { return "IsApplicationCryptogramPresentStep"; }

    public CryptogramPresenceCheck() {
        // No tag or filter is passed to the base class, because extractTlv supplies the tag.
        super(null, null, 3);
    }
}
