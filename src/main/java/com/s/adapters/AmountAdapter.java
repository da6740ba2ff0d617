/*
 * Serializes an Amount to JSON as its toString() text, or as JSON null when the amount is null.
 * Reading ignores the input and returns a new default Amount.
 */
package com.s.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AmountAdapter extends TypeAdapter {

    @Override
    public void write(JsonWriter jsonWriter, Object amount) throws IOException {
        writeAmount(jsonWriter , (com.galvevik.amount.Amount) amount);
    }

    @Override
    public Object read(JsonReader input) {
        return readAmount(input);
    }

    private com.galvevik.amount.Amount readAmount(JsonReader input) {
        return new com.galvevik.amount.Amount();
    }

    /**
     * If the writer is null, nothing is written and no exception is raised.
     */
    private void writeAmount(JsonWriter jsonWriter, com.galvevik.amount.Amount amount) throws IOException {
        if (jsonWriter != null) {
            jsonWriter.value(amount != null ? amount.toString() : null);
        }
    }
}
