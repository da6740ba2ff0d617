/*
 * Writes ByteInfo as a JSON object with a single "byteInfo" field that holds its toString() text.
 * Reading ignores the input and returns a ByteInfo built from an empty boolean array.
 */
package com.s.dq;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class ByteInfoAdapter extends TypeAdapter<com.sdk.bytes.ByteInfo> {
    private final String byteInfo = "byteInfo";

    @Override
    public com.sdk.bytes.ByteInfo read(JsonReader input) {
         return readByteInfo(input);
    }

    @Override
    public void write(JsonWriter output, com.sdk.bytes.ByteInfo value) throws IOException {
        writeByteInfo(output, value);
    }

    public com.sdk.bytes.ByteInfo readByteInfo (JsonReader input){
        return new com.sdk.bytes.ByteInfo(new boolean[0]);
    }
    public void writeByteInfo(JsonWriter output, com.sdk.bytes.ByteInfo value) throws IOException {
        output.beginObject();
        output.name(byteInfo);
        // A null value throws NullPointerException here, because no null check comes before
        // toString().
        output.value(value.toString());
        output.endObject();
    }
}
