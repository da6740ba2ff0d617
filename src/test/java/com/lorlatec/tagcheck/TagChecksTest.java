package com.lorlatec.tagcheck;

import static org.junit.Assert.assertEquals;

import com.lorlatec.input.FlowInput;
import com.payment.validation.MandatoryCheckTagValidationStep;
import com.s.db.KernelRun;
import com.s.ea.TlvEntry;
import com.s.ea.TlvHeader;
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import kotlin.ranges.IntRange;

import org.junit.Test;

public class TagChecksTest {
    private final ProcessingData processingData = new ProcessingData();
    private final KernelRun run = new KernelRun(processingData);

    @Test
    public void mandatoryTagOfItsLengthGoesOnElseTheApplicationEnds() {
        processingData.pdolData.entries.add(new TlvEntry(new TlvHeader("9F02", 6), new byte[6]));
        assertEquals(KernelRun.of("next"), run.run(sdk -> null,
                new MandatoryCheckTagValidationStep(EmvTag.AMOUNT_AUTHORISED_NUMERIC, new IntRange(6, 6))));
        assertEquals(KernelRun.of(KernelRun.END), run.run(sdk -> null,
                new MandatoryCheckTagValidationStep(EmvTag.AMOUNT_AUTHORISED_NUMERIC, new IntRange(1, 5))));
        assertEquals(KernelRun.of(KernelRun.END), run.run(sdk -> null,
                new MandatoryCheckTagValidationStep(EmvTag.CARD_TRANSACTION_QUALIFIERS, new IntRange(2, 2))));
    }

    @Test
    public void cardTagCheckRunsOnTheSessionAndEndsWhenTheTagIsMissing() {
        FlowInput input = new FlowInput(processingData, null);
        assertEquals(KernelRun.of(KernelRun.END), run.run(sdk -> input, new TagCheckStep(EmvTag.APPLICATION_LABEL)));
        processingData.cardData.tlvs.add(new Tlv("50", new byte[]{0x4F, 0x4E, 0x45}));
        assertEquals(KernelRun.of("next"), run.run(sdk -> input, new TagCheckStep(EmvTag.APPLICATION_LABEL)));
        assertEquals(KernelRun.of(KernelRun.END), run.run(sdk -> input, new TagCheckStep(EmvTag.APPLICATION_LABEL, new IntRange(4, 16))));
    }
}
