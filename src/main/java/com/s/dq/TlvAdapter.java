/*
 * Writes a Tlv as a JSON object with one "tlv" field that holds String.valueOf(value). Reading
 * ignores the input and returns a Tlv built from an empty string.
 */
package com.s.dq;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class TlvAdapter extends TypeAdapter<Tlv> {

    @Override
    public Tlv read(JsonReader input) {
        return readTlv(input);
    }

    @Override
    public void write(JsonWriter output, Tlv value) throws IOException {
        writeTlv(output, value);
    }

    public Tlv readTlv(JsonReader input) {
        return new Tlv("");
    }

    public void writeTlv(JsonWriter output, Tlv value) throws IOException {
        output.beginObject();
        output.name("tlv");
        // String.valueOf turns a null Tlv into the text "null" instead of throwing.
        output.value(String.valueOf(value));
        output.endObject();
    }
}
