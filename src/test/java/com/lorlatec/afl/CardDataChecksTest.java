/*
 * Runs single card-data checks inside a ProcessingContextImpl and records which way each one
 * leaves the flow. The first run helper starts a flow that resolves EmvData with the given
 * resolver and then notifies the step under test, followed by an "after" callback. The after
 * callback keeps the resolved data and logs "after", while the outcome recorder logs outcome type
 * names such as END_APPLICATION. A step that passes therefore yields ["after"], and one that ends
 * the application yields only its outcome name. The tag-based run overload replaces data first, so
 * assertions on data read the instance of the latest run.
 */
package com.lorlatec.afl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvevik.gpo.TlvList;
import com.galvevik.gpo.TlvResponse;
import com.lorlatec.cryptogram.CryptogramPresenceCheck;
import com.lorlatec.cryptogram.SdadCheck;
import com.lorlatec.emvdata.EmvData;
import com.s.context.ProcessingContext;
import com.s.db.KernelRun;
import com.s.du.HexUtil;
import com.s.ec.ConstantProvider;
import com.s.ec.ContextObservable;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.sdk.carddata.CardDataResolver;
import com.sdk.tvr.TvrValidationFlow;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import kotlin.ranges.IntRange;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CardDataChecksTest {
    /**
     * Shared by the after callback and the outcome recorder, and cleared at the start of each run
     * so that a result holds one run only.
     */
    private final List<String> steps = new ArrayList<>();
    /**
     * Not final because the tag-based run overload swaps in a fresh instance; the first test sets
     * gpoResponse here before using the resolver overload directly.
     */
    private ProcessingData data = new ProcessingData();
    /**
     * Set only by the after callback, so it keeps a value from an earlier run when the step ends
     * the application.
     */
    private EmvData resolved;

    private List<String> run(DataResolver<EmvData> resolver, FlowCallback<EmvData> step) {
        steps.clear();
        FlowCallback<EmvData> after = sdk -> {
            resolved = sdk.getData();
            steps.add("after");
        };
        FlowCallback<ProcessingContext> flow = sdk -> sdk.startFlow(resolver,
                new ContextObservable<EmvData>().attach(step).attach(after));
        new ProcessingContextImpl(new ReaderConfiguration(List.of()), KernelRun.purchase(), null, data, new KernelRun.Recording(outcome -> steps.add(outcome.getType().name())), null, null, null, null).run(new ContextObservable<ProcessingContext>().attach(flow));
        // Copied because the next run clears steps, which would otherwise empty a list an
        // assertion still holds.
        return new ArrayList<>(steps);
    }

    /**
     * Reads the arguments in pairs of tag and hex content; an odd count makes the read of i + 1
     * fall past the array and throw.
     */
    private static List<Tlv> tlvs(String... tagsAndValues) {
        List<Tlv> tlvs = new ArrayList<>();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            tlvs.add(new Tlv(tagsAndValues[i], HexUtil.fromHex(tagsAndValues[i + 1])));
        }
        return tlvs;
    }

    private List<String> run(FlowCallback<EmvData> step, String... tagsAndValues) {
        data = new ProcessingData();
        // The EmvData wraps the fresh data, so details that a check marks there are what the test
        // reads afterwards.
        return run(new ConstantProvider<>(new EmvData(data, tlvs(tagsAndValues))), step);
    }

    @Test
    public void cardDataKeepsTheListedGpoTagsInTheirOrder() {
        TlvResponse gpo = new TlvResponse();
        gpo.tlvs = new TlvList(tlvs("9F27", "80", "82", "1980", "94", "08010100", "9F27", "40"));
        data.gpoResponse = gpo;
        FlowCallback<EmvData> pass = sdk -> sdk.proceed();
        assertEquals(List.of("after"), run(new CardDataResolver(), pass));
        // The first 9F27 of the answer wins; 82 is not card data.
        assertArrayEquals(HexUtil.fromHex("80"), resolved.tlvOrEmpty("9F27").getContent());
        assertArrayEquals(HexUtil.fromHex("08010100"), resolved.tlvOrEmpty("94").getContent());
        // An absent tag comes back as a Tlv with null content, not as null.
        assertNull(resolved.tlvOrEmpty("82").getContent());
    }

    @Test
    public void aflOfAMultipleOfFourGoesOnElseTheApplicationEnds() {
        // An AFL of 8 bytes (two entries of four) proceeds and leaves the details not started.
        assertEquals(List.of("after"), run(new AflLengthCheck(), "94", "0801010010010100"));
        assertFalse(data.details().getStarted());
        // An AFL of 6 bytes ends the application, yet the details are marked started first.
        assertEquals(List.of("END_APPLICATION"), run(new AflLengthCheck(), "94", "080101001001"));
        assertTrue(data.details().getStarted());
        // With no tags at all there is no AFL, which also ends the application.
        assertEquals(List.of("END_APPLICATION"), run(new AflLengthCheck()));
    }

    @Test
    public void aflStepChecksTheRequiredCardTagsLengths() {
        String[] card = {"94", "08010100", "57", "4761739001010010D22120", "5F34", "01", "5F25", "220101", "9F08", "0002"};
        assertEquals(List.of("after"), run(new ApplicationFileLocatorStep(), card));
        // PAN sequence number missing.
        assertEquals(List.of("END_APPLICATION"), run(new ApplicationFileLocatorStep(),
                "94", "08010100", "5F25", "220101", "9F08", "0002"));
        // No AFL.
        assertEquals(List.of("END_APPLICATION"), run(new ApplicationFileLocatorStep(),
                "5F34", "01", "5F25", "220101", "9F08", "0002"));
    }

    @Test
    public void cryptogramOrSdadPresentFailsAbsentGoesOn() {
        // Each check ends the application on its own tag and passes when only the other tag is
        // present: the cryptogram check on 9F26, the SDAD check on 9F4B.
        assertEquals(List.of("END_APPLICATION"), run(new CryptogramPresenceCheck(), "9F26", "0102030405060708"));
        assertEquals(List.of("after"), run(new CryptogramPresenceCheck(), "9F4B", "01"));
        assertEquals(List.of("END_APPLICATION"), run(new SdadCheck(), "9F4B", "0102"));
        assertEquals(List.of("after"), run(new SdadCheck(), "9F26", "0102030405060708"));
    }

    @Test
    public void tvrTagCheckCompletesTheDetailsInRangeElseEndsTheApplication() {
        // The range 8..8 accepts exactly 8 bytes: the 8-byte value proceeds and marks the details
        // completed, while the 7-byte value ends the application on fresh data, whose details stay
        // not completed.
        FlowCallback check = new TvrValidationFlow(EmvTag.APPLICATION_CRYPTOGRAM, new IntRange(8, 8));
        assertEquals(List.of("after"), run(check, "9F26", "0102030405060708"));
        assertTrue(data.details().getCompleted());
        assertEquals(List.of("END_APPLICATION"), run(check, "9F26", "01020304050607"));
        assertFalse(data.details().getCompleted());
    }
}
