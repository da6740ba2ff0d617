/*
 * Checks that a TlvFormatter step, run as the first callback of a processing context, fills each
 * entry of the PDOL from the card's TLVs and then hands control to the next callback. A requested
 * tag gets zeros of the requested length when the card has no usable value for it. The following
 * callback only records a marker, which proves that the flow went on.
 */
package com.s.tlvformat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.s.context.ProcessingContext;
import com.s.du.HexUtil;
import com.s.ea.TlvData;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TlvFormatterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void dolValuesComeFromTheCardDataOrAreZeros() {
        ProcessingData processingData = new ProcessingData();
        // Unpredictable number (absent), amount (read, right length), application label (read
        // without a value), and an unknown tag.
        processingData.pdolData = new TlvData(HexUtil.fromHex("9F3704" + "9F0206" + "5004" + "DF0102"));
        processingData.cardData.tlvs.add(new Tlv("9F02", HexUtil.fromHex("000000001000")));
        processingData.cardData.tlvs.add(new Tlv("50"));
        List<String> trail = new ArrayList<>();
        FlowCallback<ProcessingContext> after = sdk -> trail.add("after");
        // Only the processing data is given to the context, because the formatter reads and writes
        // nothing else here. The double cast through a wildcard lets the compiler take
        // TlvFormatter as a ProcessingContext callback, and the method's annotation silences the
        // unchecked warning.
        new ProcessingContextImpl(null, null, null, processingData, null, null, null, null, null)
                .run(new ContextObservable<ProcessingContext>()
                        .attach((FlowCallback<ProcessingContext>) (FlowCallback<?>) new TlvFormatter()).attach(after));
        List<com.s.ea.TlvEntry> entries = processingData.pdolData.entries;
        assertArrayEquals(new byte[4], entries.get(0).content);
        assertArrayEquals(HexUtil.fromHex("000000001000"), entries.get(1).content);
        // Tag 50 is present on the card but has no value, so it is treated like the absent 9F37
        // and gets four zero bytes.
        assertArrayEquals(new byte[4], entries.get(2).content);
        // The unknown DF01 is left with null content, not zeros.
        assertNull(entries.get(3).content);
        assertEquals(List.of("after"), trail);
    }
}
