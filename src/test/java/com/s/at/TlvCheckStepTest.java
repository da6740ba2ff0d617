package com.s.at;

import static org.junit.Assert.assertEquals;

import com.s.db.KernelRun;
import com.s.ec.SdkContext;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import org.junit.Test;

import kotlin.ranges.IntRange;

public class TlvCheckStepTest {
    private final KernelRun run = new KernelRun(new ProcessingData());

    private static RangeTlvCheckStep<Tlv> step(IntRange range, int mask) {
        return new RangeTlvCheckStep<Tlv>(range, null, mask) {
            @Override
            protected Tlv extractTlv(SdkContext<Tlv> sdkContext) {
                return sdkContext.getData();
            }

            @Override
            protected String getTlvName() {
                return "9F36";
            }
        };
    }

    @Test
    public void lengthInRangeProceedsElseEndsTheApplication() {
        assertEquals(KernelRun.of("next"), run.run(sdk -> new Tlv("9F36", new byte[]{0, 1}), step(new IntRange(2, 2), 2)));
        assertEquals(KernelRun.of(KernelRun.END), run.run(sdk -> new Tlv("9F36", new byte[]{0, 1, 2}), step(new IntRange(2, 2), 2)));
        assertEquals(KernelRun.of(KernelRun.END), run.run(sdk -> new Tlv("9F36"), step(new IntRange(2, 2), 2)));
    }

    @Test
    public void withoutRangeOnlyAValueIsAsked() {
        assertEquals(KernelRun.of("next"), run.run(sdk -> new Tlv("9F36", new byte[]{0, 1, 2}), step(new IntRange(2, 2), 3)));
        assertEquals(KernelRun.of(KernelRun.END), run.run(sdk -> new Tlv("9F36"), step(null, 3)));
    }
}
