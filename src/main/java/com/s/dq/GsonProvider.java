/*
 * Holds one static GsonBuilder that turns off HTML escaping, turns on pretty printing and
 * registers adapters for ByteInfo, Tlv, byte arrays and TerminalVerificationResults. All callers
 * share the Gson that get() builds from it.
 */
package com.s.dq;

import com.s.dz.TerminalVerificationResultsAdapter;
import com.s.ee.TerminalVerificationResults;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;

import java.lang.reflect.Type;

public final class GsonProvider {
    public static final GsonProvider INSTANCE = new GsonProvider();
    private static final GsonBuilder builder = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(com.sdk.bytes.ByteInfo.class, new ByteInfoAdapter())
            .registerTypeAdapter(Tlv.class, new TlvAdapter())
            .registerTypeAdapter(byte[].class, new ByteArrayAdapter())
            .registerTypeAdapter(TerminalVerificationResults.class, new TerminalVerificationResultsAdapter())
            .setPrettyPrinting();
    private static Gson gson;

    private GsonProvider() {}

    public final <T> void registerTypeAdapter(Type type, TypeAdapter<T> typeAdapter) {
        // Takes effect only before the first get() call; once a Gson is cached it is never
        // rebuilt, so later registrations are not seen.
        builder.registerTypeAdapter(type,typeAdapter);
    }

    public final Gson get() {
        final Gson cached = gson;
        if (cached != null) {
            return cached;
        }

        // Builds the Gson on the first call and stores it in the static field, so every later call
        // returns that same instance.
        return gson = builder.create();
    }
}
