/*
 * Serializes terminal transaction qualifiers to JSON as their hex string, and writes an empty
 * string instead of JSON null when the value or its hex is null. Reading consumes nothing from the
 * reader and returns qualifiers built from an empty list.
 */
package com.s.adapters;

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import kotlin.collections.CollectionsKt;

public final class TransactionQualifiersAdapter extends TypeAdapter {

    @Override
    public void write(JsonWriter writer, Object qualifiers) throws IOException {
        writeTransactionQualifier(writer, (TerminalTransactionQualifiers) qualifiers);
    }

    @Override
    public Object read(JsonReader input) {
        return readTransactionQualifier(input);
    }

    private TerminalTransactionQualifiers readTransactionQualifier(JsonReader input) {
        return new TerminalTransactionQualifiers(CollectionsKt.emptyList());
    }

    /**
     * The raw cast in write() throws ClassCastException for any other type before this method
     * runs.
     */
    private void writeTransactionQualifier(JsonWriter writer, TerminalTransactionQualifiers qualifiers) throws IOException {
        String hex;
        hex = qualifiers != null ? qualifiers.toHexString() : null;
        if (hex == null) {
            hex = "";
        }

        writer.value(hex);
    }
}
