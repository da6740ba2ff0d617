/*
 * Tests parsing of stored card data: a storage blob split into a header and a container record,
 * expiry dates read from two or three BCD bytes, and a prefixed value split into prefix digits and
 * an expiry date. It also checks that a tearing recovery log built from a record matches only when
 * the AID, the feature descriptor and the version all match.
 */
package com.s.dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.s.dg.DataContainerRecord;
import com.s.dg.DataStorage;
import com.s.du.HexUtil;
import com.s.ea.TlvData;
import com.sdk.feature.FeatureIndicator;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.zalratec.util.ByteSlicer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class StoredDataTest {

    /**
     * Formats only the day, so the time of day in the default time zone doesn't affect the
     * comparisons.
     */
    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Test
    public void readsStorageDatesAndTrack2() {
        // The blob holds 8 header bytes, the 4-byte container id, the flag byte 0x80 and a byte
        // 04, followed by four bytes that the record reads as value AAAA and payload BBBB.
        DataStorage storage = new DataStorage(HexUtil.fromHex("0102030405060708" + "DF010203" + "80" + "04" + "AAAA" + "BBBB"),
                new byte[0], new ByteSlicer());
        assertEquals("0102030405060708", HexUtil.toHex(storage.headerBytes()));
        DataContainerRecord container = storage.records().get(0);
        assertEquals("DF010203", HexUtil.toHex(container.containerId()));
        assertEquals((byte) 0x80, container.getFlag());
        assertEquals("AAAA", HexUtil.toHex(container.value()));
        assertEquals("BBBB", HexUtil.toHex(container.payload()));

        // Year 25 and month 12 give the last day of that month, 2025-12-31.
        assertEquals("2025-12-31", day(new ExpirationDate(25, 12).date()));
        // Three bytes read as year, month and day. Four bytes, as in the next case, give a null
        // date.
        assertEquals("2026-02-15", day(new ExpirationDate(HexUtil.fromHex("260215")).date()));
        assertNull(new ExpirationDate(HexUtil.fromHex("26021500")).date());

        // Each digit before D becomes one prefix byte (5, 4, 1, 3 … as 05 04 01 03 …). The digits
        // 2512 after D give the expiry 2025-12-31.
        PrefixedValue track2 = new PrefixedValue(HexUtil.fromHex("5413330089010010D2512201"));
        assertEquals("05040103030300000809000100000100", HexUtil.toHex(track2.prefix()));
        assertEquals("2025-12-31", day(track2.getParsedLazy().getValue().date()));
        // Without a D separator, the parsed value is null.
        assertNull(new PrefixedValue(HexUtil.fromHex("54133300")).getParsedLazy().getValue());
    }

    @Test
    public void matchesATearingRecoveryLogOnAidDescriptorAndVersion() {
        // Starts from a TlvData with null content; the log copies whatever the builder holds.
        TearingRecoveryRecord.Builder builder = new TearingRecoveryRecord.Builder(new TlvData((byte[]) null), 1);
        builder.setAid("A0000009991010");
        builder.getCardFeatureDescriptor().setContent(HexUtil.fromHex("010203"));
        builder.getCardVersionNumber().setContent(HexUtil.fromHex("0001"));
        TearingRecoveryLog log = new TearingRecoveryLog();
        // A new log is empty until copyFrom fills it from a built record.
        assertTrue(log.isEmpty());
        log.copyFrom(builder.build());
        assertFalse(log.isEmpty());

        Tlv version = new Tlv("9F7E", HexUtil.fromHex("0001"));
        // Matches only when the AID, the descriptor and the version all equal the stored ones.
        // Each following case changes one of them, and a null descriptor also fails to match.
        assertTrue(log.matches(new TearingRecoveryLogMatchingData("A0000009991010",
                new FeatureIndicator(HexUtil.fromHex("010203")), version)));
        assertFalse(log.matches(new TearingRecoveryLogMatchingData("A0000009992020",
                new FeatureIndicator(HexUtil.fromHex("010203")), version)));
        assertFalse(log.matches(new TearingRecoveryLogMatchingData("A0000009991010",
                new FeatureIndicator(HexUtil.fromHex("010204")), version)));
        assertFalse(log.matches(new TearingRecoveryLogMatchingData("A0000009991010",
                new FeatureIndicator(HexUtil.fromHex("010203")), new Tlv("9F7E", HexUtil.fromHex("0002")))));
        assertFalse(log.matches(new TearingRecoveryLogMatchingData("A0000009991010", null, version)));
    }
}
