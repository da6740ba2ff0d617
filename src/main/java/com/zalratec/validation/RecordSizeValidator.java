package com.zalratec.validation;

import com.s.data.Validator;

import kotlin.ranges.IntRange;

public final class RecordSizeValidator implements Validator {
    private final int blockSize;
    private final int stride;
    private final IntRange validRange;

    /**
     * Accepts 8 to 248 bytes, that is 8 plus 0 to 24 blocks of 10.
     */
    public RecordSizeValidator() {
        blockSize = 8;
        stride = 10;
        validRange = new IntRange(0, 24);
    }

    // Valid when the size is 8 bytes plus a whole number (0 to 24) of 10-byte blocks
    @Override
    public final boolean validate(Object value) {
        byte[] entity = (byte[]) value;
        int length = entity.length;
        int size = blockSize;
        boolean isValid = true;
        int sizeValid = length >= size ? 1 : 0;
        int remaining = entity.length - size;
        int step = stride;
        // Example: 38 bytes leaves 30 and gives 3 blocks. 39 bytes leaves 31 and fails the
        // remainder check.
        int divisibleWithoutRemainder = remaining % step == 0 ? 1 : 0;
        int arrayNumber = (entity.length - size) / step;
        if (sizeValid == 0 || divisibleWithoutRemainder == 0 || !validRange.contains(arrayNumber)) {
            isValid = false;
        }
        (new Object[1])[0] = entity;
        (new Object[1])[0] = arrayNumber;
        (new Object[1])[0] = isValid;
        return isValid;
    }
}
