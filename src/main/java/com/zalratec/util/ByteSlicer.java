/*
 * Slices byte arrays for callers, never letting a failed copy propagate as an exception.
 */
package com.zalratec.util;

import com.zalratec.registry.ServiceRegistry;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

public final class ByteSlicer {
    public final byte[] copyRange(byte[] entityData, int offset, int endIndex) {
        // Target size is endIndex minus offset, floored at 0: offset 2, endIndex 20 on a 10-byte
        // array fails the copy and yields 18 zero bytes, while offset 5, endIndex 3 yields an
        // empty array.
        return copyOrEmpty(entityData, offset, endIndex, RangesKt.coerceAtLeast(endIndex - offset, 0));
    }

    // Falls back to a zero-filled array of the target size when the range cannot be copied
    private static byte[] copyOrEmpty(byte[] entityData, int offset, int endIndex, int targetSize) {
        byte[] result;
        try {
            result = ArraysKt.copyOfRange(entityData, offset, endIndex);
        } catch (Throwable e) {
            ServiceRegistry.Companion companion = ServiceRegistry.Companion;
            Object[] logArgs = {offset, endIndex, entityData};
            result = new byte[targetSize];
        }
        return result;
    }
}
