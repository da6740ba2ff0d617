/*
 * Checks that a byte array's length fits a header-plus-blocks layout.
 */
package com.zalratec.validation;

import com.s.data.Validator;

import kotlin.ranges.IntRange;

public final class RecordSizeValidator implements Validator {
    private final int headerLength;
    private final int blockLength;
    private final IntRange blockCountRange;

    public RecordSizeValidator() {
        headerLength = 8;
        blockLength = 10;
        blockCountRange = new IntRange(0, 24);
    }

    // Valid when the size is 8 bytes plus a whole number (0 to 24) of 10-byte blocks
    @Override
    public final boolean validate(Object value) {
        // Any value that is not a byte array fails this cast with ClassCastException.
        byte[] entity = (byte[]) value;
        int length = entity.length;
        int size = headerLength;
        boolean isValid = true;
        int sizeValid = length >= size ? 1 : 0;
        int remaining = entity.length - size;
        int step = blockLength;
        int divisibleWithoutRemainder = remaining % step == 0 ? 1 : 0;
        int blockCount = (entity.length - size) / step;
        // E.g. 38 bytes gives 30 remaining and 3 blocks, valid; 13 bytes leaves remainder 5,
        // invalid; 248 bytes is the largest valid size (24 blocks). Lengths below 8 fail through
        // sizeValid.
        if (sizeValid == 0 || divisibleWithoutRemainder == 0 || !blockCountRange.contains(blockCount)) {
            isValid = false;
        }
        (new Object[1])[0] = entity;
        (new Object[1])[0] = blockCount;
        (new Object[1])[0] = isValid;
        return isValid;
    }
}
