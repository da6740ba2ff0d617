/*
 * Checks the length of the card's Application File Locator in a TLV check chain. extractTlv reads
 * the AFL tag from EmvData. When the tag is absent, logMissingTlv starts the data's details before
 * the base class handles the missing tag.
 */
package com.lorlatec.afl;

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.lorlatec.emvdata.EmvData;
import com.s.ec.SdkContext;
import com.s.at.RangeTlvCheckStep;
import com.sdk.filter.LengthMultipleFilter;

public final class AflLengthCheck extends RangeTlvCheckStep<EmvData> {
    @Override
    public final Tlv extractTlv(SdkContext<EmvData> ctx) {
        return ctx.getData().tlvOrEmpty(EmvTag.APPLICATION_FILE_LOCATOR_AFL.getTag());
    }

    @Override
    public final void logMissingTlv(Tlv tlv, SdkContext<EmvData> ctx) {
        EmvData data = ctx.getData();
        // This runs before super, so the details are already started when the base class handles
        // the missing tag.
        data.getDetails().start();
        super.logMissingTlv(tlv, ctx);
    }

    @Override
    public final String getTlvName() { return "ApplicationFileLocatorLengthCheck"; }

    public AflLengthCheck() {
        // No tag is passed to super. The tag is read in extractTlv instead, and lengths go through
        // LengthMultipleFilter.
        super(null,
                new LengthMultipleFilter(),
                1);
    }
}
