/*
 * Rejects card data that holds Signed Dynamic Application Data by asking the user to insert, swipe
 * or try another card. If the tag is absent, the flow proceeds. The class also keeps a throttled
 * clock reading in static fields shared by all callers.
 */
package com.lorlatec.cryptogram;

import android.os.SystemClock;

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.lorlatec.emvdata.EmvData;
import com.s.ec.Kind;
import com.s.ec.TransactionUi;
import com.s.ec.SdkContext;
import com.s.at.RangeTlvCheckStep;

public final class SdadCheck extends RangeTlvCheckStep<EmvData> {
    @Override
    public final Tlv extractTlv(SdkContext<EmvData> ctx) {
        return ctx.getData().tlvOrEmpty(EmvTag.SIGNED_DYNAMIC_APPLICATION_DATA.getTag());
    }

    @Override
    public final void onValidTlv(Tlv tlv, SdkContext<EmvData> ctx) {
        TransactionUi.Defaults.displayWithDefaults(ctx, Kind.PROCESSING_ERROR,
                UiRequest.MessageIdentifier.INSERT_SWIPE_OR_TRY_ANOTHER_CARD, false, 4);
    }

    @Override
    public final void logMissingTlv(Tlv tlv, SdkContext<EmvData> ctx) {
        ctx.proceed();
    }

    @Override
    public final String getTlvName() { return "SignedDynamicApplicationDataCheck"; }

    public SdadCheck() {
        super(null,null, 3);
    }

    public static int callCounter = 0;
    public static int cachedTime = 0;

    // the elapsed time is read again only once every throttlePeriod calls
    public static int nextElapsedTime() {
        // Example: on the first call the counter is 0, so k is 0 and the clock is read. The next
        // throttlePeriod - 1 calls return cachedTime, and call number throttlePeriod reads the
        // clock again.
        int k = callCounter++ % throttlePeriod;
        if (k != 0) {
            return cachedTime;
        }

        return cachedTime = (int)SystemClock.elapsedRealtime();

    }

    private static int throttlePeriod = 5685291;
}
