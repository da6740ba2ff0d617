/*
 * Runs TagCheckStep on the session's card data through a KernelRun and reads whether it proceeds
 * or ends.
 */
package com.lorlatec.tagcheck;

import static org.junit.Assert.assertEquals;

import com.lorlatec.input.FlowInput;
import com.s.db.KernelRun;
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import kotlin.ranges.IntRange;

import org.junit.Test;

public class TagChecksTest {
    private final ProcessingData processingData = new ProcessingData();
    private final KernelRun run = new KernelRun(processingData);

    @Test
    public void cardTagCheckRunsOnTheSessionAndEndsWhenTheTagIsMissing() {
        // Wraps the same processingData, so tags added later are seen by later runs.
        FlowInput input = new FlowInput(processingData, null);
        assertEquals(KernelRun.of(KernelRun.END), run.run(sdk -> input, new TagCheckStep(EmvTag.APPLICATION_LABEL)));
        processingData.cardData.tlvs.add(new Tlv("50", new byte[]{0x4F, 0x4E, 0x45}));
        assertEquals(KernelRun.of("next"), run.run(sdk -> input, new TagCheckStep(EmvTag.APPLICATION_LABEL)));
        // The label has 3 bytes, below the range 4..16, so the application ends.
        assertEquals(KernelRun.of(KernelRun.END), run.run(sdk -> input, new TagCheckStep(EmvTag.APPLICATION_LABEL, new IntRange(4, 16))));
    }
}
