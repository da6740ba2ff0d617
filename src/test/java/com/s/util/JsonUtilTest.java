/*
 * Tests the JSON writing of byte arrays, TLVs and the flag types. The first test shows that
 * JsonUtil writes bytes as hex, a Tlv as an object with a "tlv" string and the TVR as hex. It also
 * shows that a byte[] adapter registered on GsonProvider after that first call leaves the output
 * unchanged. The second test builds its own Gson with the three flag adapters and checks that each
 * one writes a bare hex string and that a TVR reads back. The third shows that JsonUtil writes a
 * configuration's TTQ as a list of per-byte objects.
 */
package com.s.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.s.adapters.TransactionQualifiersAdapter;
import com.s.adapters.TransactionStatusAdapter;
import com.s.dq.GsonProvider;
import com.s.du.HexUtil;
import com.s.dz.TerminalVerificationResultsAdapter;
import com.s.ee.TerminalVerificationResults;
import com.sdk.twoflags.TwoByteFlags;
import com.talrolio.mpos.sdk.cardreader.config.EntryPointConfigurationData;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;

import java.io.IOException;

import org.junit.Test;

public class JsonUtilTest {
    /**
     * Gson reads these fields by name, so the JSON keys are pan, amount and tvr. Each field gives
     * one kind of value the shared writer must handle.
     */
    static final class Record {
        final byte[] pan = {0x01, (byte) 0xAF};
        final Tlv amount = new Tlv("9F02");
        final TerminalVerificationResults tvr = new TerminalVerificationResults();
    }

    @Test
    public void writesHexTlvAndTvrWithTheAdaptersOfTheFirstGet() {
        String json = JsonUtil.toJson(new Record());

        JsonObject written = JsonParser.parseString(json).getAsJsonObject();
        assertEquals("01AF", written.get("pan").getAsString());
        assertTrue(written.getAsJsonObject("amount").get("tlv").getAsString().startsWith("Tlv(tag=9F02"));
        assertEquals("0000000000", written.get("tvr").getAsString());
        // The TVR appears once, under its field name, and not again under an upper-case key.
        assertFalse(written.has("TVR"));

        // This adapter would write "late" for every byte array. The comparison below shows it has
        // no effect on JsonUtil once JsonUtil has already been used.
        GsonProvider.INSTANCE.registerTypeAdapter(byte[].class, new TypeAdapter<byte[]>() {
            @Override
            public void write(JsonWriter out, byte[] value) throws IOException {
                out.value("late");
            }

            @Override
            public byte[] read(JsonReader in) {
                return null;
            }
        });
        assertEquals(json, JsonUtil.toJson(new Record()));
    }

    @Test
    public void flagAdaptersWriteTheirHexAloneAndTheTvrReadsBack() {
        Gson gson = new GsonBuilder().registerTypeAdapter(TerminalVerificationResults.class, new TerminalVerificationResultsAdapter())
                .registerTypeAdapter(TerminalTransactionQualifiers.class, new TransactionQualifiersAdapter())
                .registerTypeAdapter(TwoByteFlags.class, new TransactionStatusAdapter()).create();
        // With the adapter, the TTQ becomes the quoted hex of its four bytes and nothing else.
        assertEquals("\"36400000\"", gson.toJson(new TerminalTransactionQualifiers(HexUtil.fromHex("36400000"))));
        assertEquals("\"0000\"", gson.toJson(new TwoByteFlags()));
        // Reading "8000000000" and writing it again gives the same string. The top bit of the
        // first byte makes isOdaNotPerformed true.
        TerminalVerificationResults tvr = gson.fromJson("\"8000000000\"", TerminalVerificationResults.class);
        assertEquals("\"8000000000\"", gson.toJson(tvr));
        assertTrue(tvr.isOdaNotPerformed());
    }

    @Test
    public void writesTheBytesOfAConfigurationsTtq() {
        // Only the TTQ is set and every other field is null. JsonUtil writes the TTQ as an object
        // whose byteInfoList holds one {"byteInfo": hex} per byte, in order.
        String json = JsonUtil.toJson(new EntryPointConfigurationData(null, null, null, null, null, null, null,
                new TerminalTransactionQualifiers(HexUtil.fromHex("36400000")), null));
        JsonArray bytes = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("terminalTransactionQualifiers")
                .getAsJsonArray("byteInfoList");
        assertEquals("[{\"byteInfo\":\"36\"},{\"byteInfo\":\"40\"},{\"byteInfo\":\"00\"},{\"byteInfo\":\"00\"}]",
                bytes.toString());
    }
}
