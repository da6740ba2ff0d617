/*
 * Checks that a TagValueMatcher built for format 0x02 accepts a 64-byte recovered record only when
 * the header is 0x6A, the format byte is 0x02 and the last byte is 0xBC. Changing any one of the
 * three on its own makes the matcher reject the record.
 */
package com.sdk.cardcheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.s.cl.ByteRecord;
import com.zalratec.util.ByteSlicer;

import org.junit.Test;

public class RecoveredDataChecksTest {
    /** A recovered issuer certificate of 64 bytes: header, format, 4-byte identifier ... trailer. */
    private static ByteRecord recovered(int header, int format, int trailer) {
        byte[] data = new byte[64];
        data[0] = (byte) header;
        data[1] = (byte) format;
        data[63] = (byte) trailer;
        return new ByteRecord(data, new ByteSlicer(), 4);
    }

    @Test
    public void headerFormatAndTrailerMustAllMatch() {
        TagValueMatcher issuerCertificate = new TagValueMatcher((byte) 0x02);
        assertTrue(issuerCertificate.matches(recovered(0x6A, 0x02, 0xBC)));
        assertFalse(issuerCertificate.matches(recovered(0x6B, 0x02, 0xBC)));
        assertFalse(issuerCertificate.matches(recovered(0x6A, 0x04, 0xBC)));
        assertFalse(issuerCertificate.matches(recovered(0x6A, 0x02, 0xBD)));
    }
}
