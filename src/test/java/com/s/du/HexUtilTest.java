/*
 * Tests HexUtil's conversions between hex text, BCD, BER length bytes, fixed-width bytes and bit
 * arrays. It covers values too wide for the requested size, where the high-order part is dropped,
 * and the rejection of lower-case hex.
 */
package com.s.du;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class HexUtilTest {

    @Test
    public void convertsHexBcdAndBits() {
        assertArrayEquals(new byte[]{0x01, (byte) 0xAF}, HexUtil.fromHex(" 01AF "));
        // 1234 in 3 BCD bytes is left-padded with zero digits to 00 12 34.
        assertArrayEquals(new byte[]{0x00, 0x12, 0x34}, HexUtil.toBcd(1234, 3));
        // 12.345 at 2 decimals becomes 1234, dropping the third decimal, then encodes as 00 12 34.
        assertArrayEquals(new byte[]{0x00, 0x12, 0x34}, HexUtil.toBcd(new BigDecimal("12.345"), 3, 2));
        // 300 is 0x012C, so it takes two length bytes behind 0x82.
        assertArrayEquals(new byte[]{(byte) 0x82, 0x01, 0x2C}, HexUtil.encodeLength(300));
        assertArrayEquals(new byte[]{0x00, 0x12, 0x34}, HexUtil.toBytes(0x1234, 3));
        // Index 0 is the least significant bit: 0x05 gives true at index 0 and false at index 1,
        // and toInt turns the bits back into 5.
        boolean[] bits = HexUtil.toBits((byte) 0x05);
        assertEquals(true, bits[0]);
        assertEquals(false, bits[1]);
        assertEquals(5, HexUtil.toInt(bits));
        assertEquals(200, HexUtil.toUnsignedInt((byte) 0xC8));
    }

    @Test
    public void dropsDigitsThatDoNotFit() {
        // 12345 in 2 bytes keeps the last four digits, 23 45. Likewise 0x1234 in 1 byte keeps
        // 0x34.
        assertArrayEquals(new byte[]{0x23, 0x45}, HexUtil.toBcd(12345L, 2));
        assertArrayEquals(new byte[]{0x34}, HexUtil.toBytes(0x1234, 1));
        // 127 is the largest length that still fits in a single byte.
        assertArrayEquals(new byte[]{0x7F}, HexUtil.encodeLength(127));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsLowerCaseHex() {
        HexUtil.fromHex("af");
    }
}
