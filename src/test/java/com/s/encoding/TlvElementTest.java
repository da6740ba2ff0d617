/*
 * Checks that TlvElement stores a payload behind a one-byte length prefix and rejects a declared
 * length that disagrees with the payload.
 */
package com.s.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TlvElementTest {

    @Test
    public void encodesShortLengthBeforeThePayload() throws Exception {
        byte[] payload = {1, 2, 3, 4, 5};
        TlvElement element = new TlvElement(null, payload);
        assertEquals(5, element.length);
        assertArrayEquals(new byte[]{0x05}, element.lengthPrefix);
        byte[] read = new byte[5];
        assertEquals(5, element.getPayloadStream().read(read));
        assertArrayEquals(payload, read);
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsALengthThatDiffersFromThePayload() {
        // Declares length 3 with a prefix of 03 but gives a 2-byte payload, so the constructor
        // must throw.
        new TlvElement(null, 3, new byte[]{0x03}, new byte[2]);
    }
}
