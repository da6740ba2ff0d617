/*
 * Checks that ArrayUtil reads packed BCD: the bytes 0x12 0x34 give 1234, and with a scale of 2
 * they give 12.34.
 */
package com.s.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArrayUtilTest {
    @Test
    public void readsBcd() {
        byte[] bcd = {0x12, 0x34};
        assertEquals(1234L, ArrayUtil.toLong(bcd));
        assertEquals(12.34, ArrayUtil.toScaledDouble(bcd, 2), 0.0);
    }
}
