package com.s.flows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.s.db.KernelRun;
import com.s.ec.ProcessingContextImpl;
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TransactionTypeConfiguration;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.ContactlessCard;

/**
 * A registered step's key is a Combination, whose class cannot load here (its kernel id is hidden),
 * and every outcome of a flow started with an outcome handler passes OutcomeTypeSwitchMap, whose
 * table is empty: only the length-checked start, which reports its own outcome, runs to its end; a
 * start stops at its outcome.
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

    @Test
    public void startSelectsThePpseAndACardWithoutOneEndsTheApplication() {
        List<String> sent = new ArrayList<>();
        ContactlessCard card = new ContactlessCard();
        ReaderConfiguration configuration = new ReaderConfiguration(List.of(new TransactionTypeConfiguration(TransactionType.PURCHASE,
                List.of(new CombinationConfiguration("A0000009991010", "02", null, false, false, false, false, null)))));
        ProcessingContextImpl connect = new ProcessingContextImpl(configuration, KernelRun.purchase(), null, processingData,
                new KernelRun.Recording(outcome -> outcomes.add(outcome.getType())), null, null, KernelRun.JOBS,
                KernelRun.reader(request -> {
                    sent.add(request.toHexString());
                    return card.execute(request);
                }));
        // The card answers SELECT PPSE with 6A 82: no candidates, and the END_APPLICATION outcome
        // reaches the outcome handler, which stops at OutcomeTypeSwitchMap.
        LinkageError stop = assertThrows(LinkageError.class,
                () -> new DefaultKernelFlows(null, () -> new byte[4]).startFlow(connect));
        assertEquals(List.of("00A404000E325041592E5359532E444446303100"), sent);
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("endApplication")));
    }
}
