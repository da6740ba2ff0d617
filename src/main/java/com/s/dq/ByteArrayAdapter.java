/*
 * Writes byte arrays to JSON as a hex string through ArrayUtil.toHex. Reading returns an empty
 * array without consuming the reader.
 */
package com.s.dq;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class ByteArrayAdapter extends TypeAdapter<byte[]> {
    @Override
    public byte[] read(JsonReader input) {
        return readBytes(input);
    }

    @Override
    public void write(JsonWriter output, byte[] value) throws IOException {
        writeBytes(output, value);
    }
    public byte[] readBytes(JsonReader input ) {
        return new byte[0];
    }

    public void writeBytes(JsonWriter output, byte[] value) throws IOException {
        // A null writer makes this a no-op, and a null array is written as JSON null.
        if (output == null) return;
        output.value(value != null ? com.s.util.ArrayUtil.toHex(value) : null);
    }
}
