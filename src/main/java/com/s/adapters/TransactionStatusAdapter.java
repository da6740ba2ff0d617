package com.s.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes the TSI value to JSON; reading yields a new empty value.
 */
public final class TransactionStatusAdapter extends TypeAdapter {

    public static int callCount;
    public static int cachedMaxMemory;

    @Override
    public void write(JsonWriter jsonWriter, Object status) throws IOException {
        // Other types throw ClassCastException; null passes the cast and is written as "".
        writeTransactionStatus(jsonWriter, (com.sdk.twoflags.TwoByteFlags) status);
    }

    @Override
    public Object read(JsonReader reader) {
        return readTransactionStatus(reader);
    }

    /**
     * Consumes no tokens from the input and always returns a new TransactionStatus.
     */
    private com.sdk.twoflags.TwoByteFlags readTransactionStatus(JsonReader reader) {
        return new com.sdk.twoflags.TwoByteFlags();
    }

    /**
     * A null status or null hex string is written as an empty string.
     */
    private void writeTransactionStatus(JsonWriter jsonWriter, com.sdk.twoflags.TwoByteFlags status) throws IOException {
        String hex;
        hex = status != null ? status.toHexString() : null;
        if (hex == null) {
            hex = "";
        }
        jsonWriter.value(hex);
    }

    // Re-reads the maximum heap size only on every 6445230th call; otherwise returns the cached value.
    public static int maxMemory() {
        if (callCount++ % 6445230 == 0) {
            // The long byte count is capped at the largest int before it is narrowed.
            return cachedMaxMemory = ((int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE));
        } else {
            return cachedMaxMemory;
        }
    }

}
