package com.s.dt;

import java.util.ArrayList;
import java.util.List;

/**
 * A builder that concatenates byte arrays.
 */
public final class ByteArrayBuilder implements com.s.data.Clearable {
    /**
     * Always the summed length of all chunks; toByteArray sizes its output from it.
     */
    private int size;
    private final List<byte[]> chunks = new ArrayList<>();

    /**
     * Appends a byte array to the end of the currently built array; {@code null} is ignored.
     *
     * @param byteArray - Array of bytes.
     * @return current instance of ByteArrayBuilder
     */
    public final ByteArrayBuilder append(byte[] byteArray) {
        if (byteArray == null) return this;

        // Stored by reference, so later changes to the array show up in toByteArray.
        chunks.add(byteArray);
        size += byteArray.length;
        return this;
    }

    /**
     * Appends a ByteArrayBuilder to the end of the currently built array.
     *
     * @param builder instance of ByteArrayBuilder
     * @return current instance of ByteArrayBuilder
     */
    public final ByteArrayBuilder append(ByteArrayBuilder builder) {
        // Shares the other builder's chunk references. A null builder throws, unlike the other
        // overloads.
        chunks.addAll(builder.chunks);
        size += builder.size;
        return this;
    }

    /**
     * Appends the bytes of the given source; {@code null} is ignored.
     *
     * @param source - an object that converts itself to bytes.
     * @return current instance of ByteArrayBuilder.
     */
    public final ByteArrayBuilder append(com.s.data.ByteConvertible source) {
        return append(source != null ? source.toByteArray() : null);
    }

    /**
     * Appends a Byte; {@code null} is ignored.
     *
     * @param byteValue - A single byte value as a Byte
     * @return current instance of ByteArrayBuilder
     */
    public final ByteArrayBuilder append(Byte byteValue) {
        if (byteValue != null) {
            return append(new byte[]{byteValue});
        }

        return this;
    }

    /**
     * Appends the bytes of each item in the list.
     *
     * @param list - The list of instances to be appended.
     * @return current instance of ByteArrayBuilder.
     */
    public final ByteArrayBuilder appendAll(List<? extends com.s.data.ByteConvertible> list) {
        // A null list or null item throws. A null toByteArray result is skipped.
        for (com.s.data.ByteConvertible item : list) {
            append(item.toByteArray());
        }

        return this;
    }

    /**
     * Convert build byte array.
     *
     * @return byte array of all built content.
     */
    public final byte[] toByteArray() {
        // Example: chunks {1,2} and {3} give size 3 and output {1,2,3}. The total length must stay
        // within int range.
        byte[] output = new byte[size];
        int position = 0;

        for (final byte[] chunk : chunks) {
            System.arraycopy(chunk, 0, output, position, chunk.length);
            position += chunk.length;
        }

        return output;
    }

    @Override
    public final void clear() {
        chunks.clear();
        size = 0;
    }
}
