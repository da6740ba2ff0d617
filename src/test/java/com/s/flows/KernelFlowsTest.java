package com.s.flows;

import static org.junit.Assert.assertEquals;

import com.s.db.KernelRun;
import com.s.ec.ProcessingContextImpl;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A registered step's key is a Combination, whose class cannot load here (its kernel id is hidden),
 * and every outcome of a flow started with an outcome handler passes OutcomeTypeSwitchMap, whose
 * table is empty: only the length-checked start, which reports its own outcome, can run.
 */
public class KernelFlowsTest {
    private final List<OutcomeType> outcomes = new ArrayList<>();
    private final ProcessingData processingData = new ProcessingData();

    private void startLengthChecked() {
        new DefaultKernelFlows(null, null).startLengthCheckedFlow(new ProcessingContextImpl(new ReaderConfiguration(List.of()), KernelRun.purchase(), null, processingData,
                new KernelRun.Recording(outcome -> outcomes.add(outcome.getType())), null, null, null, null));
    }

    @Test
    public void lengthCheckedStartEndsWithoutAFourByteNumberOrAMatchingStep() {
        // No unpredictable number yet: the length check ends the application.
        startLengthChecked();
        assertEquals(List.of(OutcomeType.END_APPLICATION), outcomes);
        // A four-byte number reaches the dispatcher, which finds no registered step.
        processingData.setUnpredictableNumber(new byte[]{1, 2, 3, 4});
        startLengthChecked();
        assertEquals(List.of(OutcomeType.END_APPLICATION, OutcomeType.END_APPLICATION), outcomes);
    }
}
