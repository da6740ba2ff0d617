/*
 * Tests TlvData parsing of a data object list, which holds tags and lengths but no values. It
 * covers entry lookup, copying, lengths above 127 and a trailing tag with no length.
 */
package com.s.ea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TlvDataTest {

    @Test
    public void parsesADataObjectList() {
        // Amount authorised (9F02, 6 bytes), transaction date (9A, 3 bytes).
        TlvData dol = new TlvData(new byte[]{(byte) 0x9F, 0x02, 0x06, (byte) 0x9A, 0x03});
        // Two entries: the two-byte tag 9F02 and the one-byte tag 9A.
        assertEquals(2, dol.entries.size());
        TlvHeader amount = dol.findEntry("9F02").header;
        assertEquals(6, amount.length);
        // 9F02 is flagged known; the unfamiliar DF8101 below is not.
        assertTrue(amount.isKnown);
        assertEquals(3, dol.findEntry("9A").header.length);
        // A list entry has no content until one is set, so toByteArray yields zero bytes here.
        assertNull(dol.findEntry("9A").content);
        assertEquals(0, dol.toByteArray().length);
        assertEquals("9F02", dol.toTlvList().get(0).getTag());
    }

    @Test
    public void aCopyKeepsTheLengthsAndValues() {
        TlvData dol = new TlvData(new byte[]{(byte) 0x9F, 0x02, 0x06, (byte) 0x9A, 0x03});
        // Setting content on one entry is enough to show that the copy constructor keeps both
        // lengths and values.
        dol.findEntry("9A").content = new byte[]{0x26, 0x12, 0x18};
        assertEquals(dol.entries, new TlvData(dol).entries);
    }

    @Test
    public void readsLengthsAbove127AsUnsigned() {
        // The tag is DF8101, and length byte 0xC8 reads as 200 rather than as the signed value
        // -56.
        TlvData dol = new TlvData(new byte[]{(byte) 0xDF, (byte) 0x81, 0x01, (byte) 0xC8});
        assertEquals(200, dol.findEntry("DF8101").header.length);
        assertEquals(false, dol.findEntry("DF8101").header.isKnown);
    }

    @Test
    public void dropsATrailingEntryWithoutLength() {
        // 9F37 has no length byte after it, so only the 9A entry is kept.
        TlvData dol = new TlvData(new byte[]{(byte) 0x9A, 0x03, (byte) 0x9F, 0x37});
        assertEquals(1, dol.entries.size());
    }
}
