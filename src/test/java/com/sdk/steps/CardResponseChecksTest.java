/*
 * Tests GpoResultStep and OfflineBalanceStep by running each inside a ProcessingContextImpl flow.
 * The run helper starts a nested flow with fixed data, attaching the step and then an "after"
 * callback. It records outcome types through a KernelRun.Recording sink. The result holds "after"
 * when the step proceeded and outcome names when the step ended the flow, so each assertion shows
 * which way the step went.
 */
package com.sdk.steps;

import static org.junit.Assert.assertEquals;

import com.galvevik.gpo.TlvList;
import com.galvevik.gpo.TlvResponse;
import com.lorlatec.emvdata.EmvData;
import com.lorlatec.gpodata.GpoData;
import com.lorlatec.gpostatus.GpoResultStep;
import com.s.context.ProcessingContext;
import com.s.db.KernelRun;
import com.s.du.HexUtil;
import com.s.ec.ConstantProvider;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.talrolio.mpos.sdk.card.apdu.error.GetProcessingOptionsError;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CardResponseChecksTest {
    private final List<String> steps = new ArrayList<>();
    private final List<OutcomeType> outcomes = new ArrayList<>();

    /**
     * Both lists are fields and are cleared on each call, so one test can call run repeatedly.
     */
    private <D> List<String> run(D data, FlowCallback<D> step) {
        steps.clear();
        outcomes.clear();
        FlowCallback<D> after = sdk -> steps.add("after");
        FlowCallback<ProcessingContext> flow = sdk -> sdk.startFlow(new ConstantProvider<>(data),
                new ContextObservable<D>().attach(step).attach(after));
        new ProcessingContextImpl(new ReaderConfiguration(List.of()), KernelRun.purchase(), null, new ProcessingData(), new KernelRun.Recording(outcome -> outcomes.add(outcome.getType())), null, null, null, null).run(new ContextObservable<ProcessingContext>().attach(flow));
        // Steps come before outcomes in the result, so the relative order of a step and an outcome
        // is not captured.
        List<String> result = new ArrayList<>(steps);
        for (OutcomeType outcome : outcomes) {
            result.add(outcome.name());
        }
        return result;
    }

    /**
     * Sets either the TLV list or an error parsed from hex, leaving the other null, so every
     * combination, including neither, can be tried.
     */
    private static TlvResponse gpo(List<Tlv> tlvs, String error) {
        TlvResponse response = new TlvResponse();
        response.tlvs = tlvs == null ? null : new TlvList(tlvs);
        response.error = error == null ? null : new GetProcessingOptionsError(HexUtil.fromHex(error));
        return response;
    }

    @Test
    public void gpoResultGoesOnTriesAgainOnCommandNotAllowedAndEndsOtherwise() {
        List<Tlv> tlvs = List.of(new Tlv("82", HexUtil.fromHex("1980")));
        assertEquals(List.of("after"), run(new GpoData(gpo(tlvs, null)), new GpoResultStep()));
        // Error status 6986 asks for another try.
        assertEquals(List.of("TRY_AGAIN"), run(new GpoData(gpo(null, "6986")), new GpoResultStep()));
        // Longer error data ending in 6986 also gives TRY_AGAIN.
        assertEquals(List.of("TRY_AGAIN"), run(new GpoData(gpo(null, "DF01016986")), new GpoResultStep()));
        // 6985 instead ends the application.
        assertEquals(List.of("END_APPLICATION"), run(new GpoData(gpo(null, "6985")), new GpoResultStep()));
        // Neither answer nor error.
        assertEquals(List.of("END_APPLICATION"), run(new GpoData(gpo(null, null)), new GpoResultStep()));
    }

    /** The card data the card data resolver gives, with the offline balance when there is one. */
    private static EmvData card(String balance) {
        return new EmvData(new ProcessingData(), balance == null ? List.of() : List.of(new Tlv("9F50", HexUtil.fromHex(balance))));
    }

    @Test
    public void offlineBalanceOfAnotherLengthThanSixStops() {
        // Six balance bytes (000000012345) proceed, and so does a missing 9F50. Five bytes
        // (0000012345) end the application.
        assertEquals(List.of("after"), run(card("000000012345"), new OfflineBalanceStep()));
        assertEquals(List.of("after"), run(card(null), new OfflineBalanceStep()));
        assertEquals(List.of("END_APPLICATION"), run(card("0000012345"), new OfflineBalanceStep()));
    }
}
