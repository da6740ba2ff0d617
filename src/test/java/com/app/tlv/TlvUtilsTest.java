/*
 * Checks the BER-TLV helpers in TlvUtils on hand-built byte arrays. parseTlvs lists tags,
 * including those nested in a template. extractValue returns one tag's value, filterTlvs keeps the
 * named tags, and parseLength decodes a length field into its value and the bytes it used. The
 * cases cover multi-byte tags and lengths, and input that ends before its declared length.
 */
package com.app.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;

import java.util.List;

import org.junit.Test;

public class TlvUtilsTest {
    // FCI template 6F holding DF name 84 and label 50 "VISA".
    private static final byte[] FCI = {0x6F, 0x0C, (byte) 0x84, 0x02, (byte) 0xA0, 0x00,
            0x50, 0x04, 'V', 'I', 'S', 'A', (byte) 0x87, 0x00};

    @Test
    public void parsesFindsFiltersAndMeasuresTags() {
        // 6F declares 12 bytes, covering 84 (4 bytes), 50 (6) and 87 (2). The list gives the
        // template first and then each nested entry, four in all.
        List<Tlv> tlvs = TlvUtils.parseTlvs(FCI, true, true);
        assertEquals(4, tlvs.size());
        assertEquals("6F", tlvs.get(0).getTag());
        assertEquals("84", tlvs.get(1).getTag());
        assertArrayEquals(new byte[]{'V', 'I', 'S', 'A'}, TlvUtils.extractValue(FCI, "50"));
        List<Tlv> labels = TlvUtils.filterTlvs(FCI, "50", "87");
        assertEquals(2, labels.size());
        // 87 has length zero yet is still returned as an entry.
        assertEquals(0, labels.get(1).getLength());
        // DataLength pairs the decoded length with the number of length bytes read: 0x0C is 12,
        // read from one byte.
        assertEquals(new DataLength(12, 1), TlvUtils.parseLength(new byte[]{0x0C}, true));
    }

    @Test
    public void findsATagOnlyWhereItsBytesStart() {
        // The digits 9F27 first appear across the bytes 89 F2 70; the tag itself follows them.
        byte[] data = {(byte) 0x89, (byte) 0xF2, 0x70, (byte) 0x9F, 0x27, 0x01, (byte) 0x80};
        assertArrayEquals(new byte[]{(byte) 0x80}, TlvUtils.extractValue(data, "9F27"));
    }

    @Test
    public void readsLongTags() {
        // 9F and DF have their low five bits all set, so another tag byte follows. 0x81 has its
        // top bit set, so DF8101 takes a third byte, while 0x02 ends 9F02.
        byte[] data = {(byte) 0x9F, 0x02, 0x01, 0x05, (byte) 0xDF, (byte) 0x81, 0x01, 0x01, 0x07};
        List<Tlv> tlvs = TlvUtils.parseTlvs(data, true, true);
        assertEquals("9F02", tlvs.get(0).getTag());
        assertEquals("DF8101", tlvs.get(1).getTag());
        assertArrayEquals(new byte[]{0x07}, TlvUtils.extractValue(data, "DF8101"));
    }

    @Test
    public void readsMultiByteLengths() {
        // 0x82 says two length bytes follow: 0x012C is 300, and three bytes were read in all.
        assertEquals(new DataLength(300, 3), TlvUtils.parseLength(new byte[]{(byte) 0x82, 0x01, 0x2C}, true));
        // Without nesting the first byte is the length itself.
        assertEquals(new DataLength(0x82, 1), TlvUtils.parseLength(new byte[]{(byte) 0x82, 0x01, 0x2C}, false));
        byte[] value = new byte[200];
        byte[] data = new byte[203];
        data[0] = 0x5A;
        // 0x81 says one length byte follows, holding 200; the value is the 200 zero bytes after
        // the three-byte header.
        data[1] = (byte) 0x81;
        data[2] = (byte) 200;
        assertEquals(200, TlvUtils.parseTlvs(data, true, true).get(0).getLength());
        assertArrayEquals(value, TlvUtils.extractValue(data, "5A"));
    }

    @Test
    public void stopsAtTruncatedInput() {
        // The length field says 0x82 but only one length byte follows.
        assertEquals(new DataLength(0, 2), TlvUtils.parseLength(new byte[]{(byte) 0x82, 0x01}, true));
        byte[] data = {0x50, 0x01, 0x41, 0x5A, 0x05, 0x12};
        // 5A claims five bytes but only one is left, so parsing stops after the complete 50 entry
        // and extracting 5A returns null.
        List<Tlv> tlvs = TlvUtils.parseTlvs(data, true, true);
        assertEquals(1, tlvs.size());
        assertNull(TlvUtils.extractValue(data, "5A"));
        // Three zero bytes yield an empty list rather than an error.
        assertEquals(0, TlvUtils.parseTlvs(new byte[3], true, true).size());
    }
}
