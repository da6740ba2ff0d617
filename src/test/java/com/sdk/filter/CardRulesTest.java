/*
 * Covers several small card-data rules: mapping transaction data to tagged values, length filters
 * on TLVs, the record-size rule, splitting a recovered record into its fields, and registering
 * services. Each test builds its inputs directly and checks every case by value.
 */
package com.sdk.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvevik.amount.Amount;
import com.s.cf.ParsedRecord;
import com.s.du.HexUtil;
import com.sdk.tlv.TlvBuilderKt;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.zalratec.registry.ServiceRegistry;
import com.zalratec.service.TerminalService;
import com.zalratec.util.ByteSlicer;
import com.zalratec.validation.RecordSizeValidator;

import java.util.ArrayList;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;

import kotlin.ranges.IntRange;

import org.junit.Test;

public class CardRulesTest {

    @Test
    public void mapsTransactionDataToTlvs() {
        TransactionData data = new TransactionData(TransactionType.PURCHASE_WITH_CASHBACK,
                new GregorianCalendar(2025, 11, 31).getTime(), Currency.getInstance("EUR"), new Amount(60.0));
        // 60.0 becomes six BCD bytes in minor units, 000000006000. The second amount tag gives six
        // zero bytes because no other amount is set.
        assertEquals("000000006000", HexUtil.toHex(TlvBuilderKt.tlvFor(data, "9F02").getContent()));
        assertEquals("000000000000", HexUtil.toHex(TlvBuilderKt.tlvFor(data, "9F03").getContent()));
        // EUR's numeric code 978 as two BCD bytes, the date as YYMMDD, and purchase with cashback
        // as transaction type 09.
        assertEquals("0978", HexUtil.toHex(TlvBuilderKt.tlvFor(data, "5F2A").getContent()));
        assertEquals("251231", HexUtil.toHex(TlvBuilderKt.tlvFor(data, "9A").getContent()));
        assertEquals("09", HexUtil.toHex(TlvBuilderKt.tlvFor(data, "9C").getContent()));
        // 9F37 has no source in the transaction data, so no TLV is built for it.
        assertNull(TlvBuilderKt.tlvFor(data, "9F37"));
    }

    @Test
    public void filtersTlvsByLengthAndContent() {
        Tlv four = new Tlv("94", new byte[4]);
        Tlv six = new Tlv("94", new byte[6]);
        Tlv empty = new Tlv("94");
        // Four bytes pass, six fail, and a tag with no content fails.
        assertTrue(new LengthMultipleFilter().validate(four));
        assertFalse(new LengthMultipleFilter().validate(six));
        assertFalse(new LengthMultipleFilter().validate(empty));
        // The IntRange bounds are inclusive: 6 lies in 4..6, but 4 lies outside 5..6.
        assertTrue(new LengthRangeFilter(new IntRange(4, 6)).validate(six));
        assertFalse(new LengthRangeFilter(new IntRange(5, 6)).validate(four));
        assertTrue(new TlvPairFilter(new LengthRangeFilter(new IntRange(0, 6)), "AFL").validate(four));
        // The pair also wants content: a tag without one fails though its length passes.
        assertFalse(new TlvPairFilter(new LengthRangeFilter(new IntRange(0, 6)), "AFL").validate(empty));
    }

    @Test
    public void acceptsRecordsOfEightPlusTenPerBlock() {
        // The passing sizes are 8 plus a multiple of ten: 38 is 8 + 3×10 and 248 is 8 + 24×10. 258
        // has the same form (8 + 25×10) but fails, so the rule also has an upper bound.
        RecordSizeValidator validator = new RecordSizeValidator();
        assertTrue(validator.validate(new byte[8]));
        assertTrue(validator.validate(new byte[38]));
        assertTrue(validator.validate(new byte[248]));
        assertFalse(validator.validate(new byte[39]));
        assertFalse(validator.validate(new byte[7]));
        assertFalse(validator.validate(new byte[258]));
    }

    @Test
    public void splitsARecordIntoItsFields() {
        // The record is 27 bytes: the header 6A, the format 02, 0300, 1111, twenty bytes of 22 and
        // the trailer BC.
        byte[] data = HexUtil.fromHex("6A020300" + "1111" + "22".repeat(20) + "BC");
        ParsedRecord record = new ParsedRecord(data, new ByteSlicer(), false);
        assertArrayEquals(new byte[]{0x6A}, record.getHeader());
        assertArrayEquals(new byte[]{0x02}, record.getFormat());
        assertArrayEquals(new byte[]{(byte) 0xBC}, record.getTrailer());
        // A range past the end gives zeros of the asked size.
        assertArrayEquals(new byte[4], new ByteSlicer().copyRange(data, 26, 30));
    }

    @Test
    public void registersServicesOnceInOrder() {
        List<String> inits = new ArrayList<>();
        class Service implements TerminalService {
            final String name;

            Service(String name) {
                this.name = name;
            }

            @Override
            public void init() {
                inits.add(name);
            }
        }
        Service first = new Service("first");
        Service second = new Service("second");
        ServiceRegistry registry = new ServiceRegistry();
        // The first service is passed twice, and init runs once per argument, in order, so "first"
        // is initialised twice.
        registry.register(first, second, first);
        assertEquals(List.of("first", "second", "first"), inits);
        // find returns the first registered service that matches.
        assertSame(first, registry.find(service -> true));
        List<TerminalService> seen = new ArrayList<>();
        // The predicate is false for each service seen for the first time, so nothing matches.
        // seen then shows that the registry holds first and second once each, although first was
        // registered twice.
        assertNull(registry.find(service -> !seen.add(service)));
        assertEquals(List.of(first, second), seen);
    }
}
