/*
 * Runs GpoResponseCheck as the first of three callbacks in a ProcessingContextImpl and records
 * which followers are reached. With a GPO answer, the check either hands on to the next callback
 * or ends the application, which the outcome recorder logs. With no answer it skips the next
 * callback, so "after" is reached instead. Unlike the card-data tests, one final data instance is
 * reused and only its gpoResponse is swapped per run.
 */
package com.lorlatec.gpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvevik.gpo.TlvList;
import com.galvevik.gpo.TlvResponse;
import com.s.context.ProcessingContext;
import com.s.db.KernelRun;
import com.s.du.HexUtil;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GpoResponseCheckTest {
    private final List<String> steps = new ArrayList<>();
    private final ProcessingData data = new ProcessingData();

    private List<String> run(TlvResponse gpo) {
        steps.clear();
        // Overwritten on every run; null stands for no GPO answer.
        data.gpoResponse = gpo;
        // next does not proceed, so "after" never follows it and shows up only when the check
        // skips next.
        FlowCallback<ProcessingContext> next = sdk -> steps.add("next");
        FlowCallback<ProcessingContext> after = sdk -> steps.add("after");
        new ProcessingContextImpl(new ReaderConfiguration(List.of()), KernelRun.purchase(), null, data, new KernelRun.Recording(outcome -> steps.add(outcome.getType().name())), null, null, null, null).run(new ContextObservable<ProcessingContext>()
                .attach((FlowCallback) new GpoResponseCheck()).attach(next).attach(after));
        return new ArrayList<>(steps);
    }

    private static TlvResponse gpo(String... tagsAndValues) {
        List<Tlv> tlvs = new ArrayList<>();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            tlvs.add(new Tlv(tagsAndValues[i], HexUtil.fromHex(tagsAndValues[i + 1])));
        }
        TlvResponse response = new TlvResponse();
        response.tlvs = new TlvList(tlvs);
        return response;
    }

    @Test
    public void mandatoryGpoTagsOfTheirLengthGoOnElseTheApplicationEnds() {
        // All five tags present at lengths the check accepts.
        assertEquals(List.of("next"),
                run(gpo("82", "1980", "9F36", "0001", "9F10", "0110", "9F27", "80", "9F71", "0000")));
        // A passing check leaves the terminal verification results active.
        assertTrue(data.getTerminalVerificationResults().isActive());
        // Cryptogram information data of two bytes.
        assertEquals(List.of("END_APPLICATION"),
                run(gpo("82", "1980", "9F36", "0001", "9F10", "0110", "9F27", "8000", "9F71", "0000")));
        // Issuer application data (checked without a length range) missing.
        assertEquals(List.of("END_APPLICATION"),
                run(gpo("82", "1980", "9F36", "0001", "9F27", "80", "9F71", "0000")));
    }

    @Test
    public void withoutGpoResultTheNextStepIsPassedOver() {
        // With no answer, neither "next" nor an outcome is logged.
        assertEquals(List.of("after"), run(null));
    }
}
