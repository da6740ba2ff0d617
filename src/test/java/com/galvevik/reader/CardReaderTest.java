/*
 * Checks CardReader against a scripted contactless card. It covers building SELECT, READ RECORD
 * and GET PROCESSING OPTIONS commands, and parsing the PPSE and application FCIs into templates.
 * It also covers reading records and telling a refused command from one that got no answer. Every
 * command passes through a CardConnector that logs its hex to sent and forwards it to the card
 * unless silent is set. The constants are built with the tlv helper so every length byte matches
 * its value.
 */
package com.galvevik.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvevik.gpo.TlvResponse;
import com.galvevik.selectname.SelectNameResponse;
import com.s.du.HexUtil;
import com.s.select.SelectResponse;
import com.sdk.emv.DirectoryEntry;
import com.sdk.emv.FciTemplate;
import com.sdk.emv.ProprietaryTemplateDataPpse;
import com.sdk.emv.ProprietaryTemplateDataSelect;
import com.sdk.record.ApduTlvResponse;
import com.sdk.select.SelectApplicationResponseContent;
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest;
import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse;
import com.talrolio.mpos.sdk.card.apdu.error.SelectApduError;
import com.talrolio.mpos.sdk.card.connectors.CardConnector;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.ContactlessCard;

public class CardReaderTest {
    /**
     * The directory name selectDirectory sends, in hex; the command check shows it as the SELECT
     * data.
     */
    private static final String PPSE = "325041592E5359532E4444463031";
    private static final String AID = "A0000009991010";
    /**
     * The first directory entry holds the AID, a label, priority 01, kernel identifier 9F2A 02 and
     * extended selection 9F29 11.
     */
    private static final String ENTRY_ONE = tlv("61", tlv("4F", AID), tlv("50", "43415244204F4E45"), tlv("87", "01"),
            tlv("9F2A", "02"), tlv("9F29", "11"));
    // Templates of 30, 31 and 23 bytes, the second ending in 61: the directory is three times the first.
    private static final String ENTRY_TWO = tlv("61", tlv("4F", "A0000009994040"), tlv("50", "43415244204E554D4245522032"),
            tlv("87", "02"), tlv("9F29", "61"));
    /**
     * The third entry has neither 87 nor 9F29, so the checks see a default priority and an absent
     * value.
     */
    private static final String ENTRY_THREE = tlv("61", tlv("4F", "A0000009992020"), tlv("50", "4341524420545750"),
            tlv("9F2A", "03"));
    /**
     * The PPSE answer nests the three entries in BF0C, which sits in A5, which sits in the 6F
     * template next to the DF name 84.
     */
    private static final String PPSE_FCI = tlv("6F", tlv("84", PPSE), tlv("A5", tlv("BF0C", ENTRY_ONE, ENTRY_TWO, ENTRY_THREE)));
    /**
     * The application FCI carries label, priority, PDOL 9F38, language 5F2D and preferred name
     * 9F12 in A5. Issuer data BF0C adds log entry 9F4D, form factor 9F6E and an extra DF01.
     */
    private static final String APP_FCI = tlv("6F", tlv("84", AID), tlv("A5", tlv("50", "43415244204F4E45"),
            tlv("87", "01"), tlv("9F38", "9F6604"), tlv("5F2D", "656E"), tlv("9F12", "4F4E45"),
            tlv("BF0C", tlv("9F4D", "0B0A"), tlv("9F6E", "20700000"), tlv("DF01", "55"))));
    private static final String RECORD = tlv("70", tlv("5A", "5413330089010010"), tlv("5F24", "251231"));

    private final List<String> sent = new ArrayList<>();
    /**
     * The card answers SELECT for the PPSE and the AID and holds one record; the unknown AID and
     * record 2 used below get error status words.
     */
    private final ContactlessCard card = new ContactlessCard().file(PPSE, PPSE_FCI).file(AID, APP_FCI)
            .record(1, 1, RECORD);
    /**
     * When set, the connector returns null, as if the card never answered.
     */
    private boolean silent;
    private final CardReader reader = new CardReader();

    {
        // Each command is logged before it is forwarded, so sent fills even while silent drops the
        // answers.
        reader.setConnector(new CardConnector() {
            @Override
            public ApduResponse execute(ApduRequest request) {
                sent.add(request.toHexString());
                return silent ? null : card.execute(request);
            }

            @Override
            public void setEnabled(boolean enabled) {
                card.setEnabled(enabled);
            }

            @Override
            public void setOnConnectionEstablishedCallback(OnConnectionEstablishedCallback callback) {
                card.setOnConnectionEstablishedCallback(callback);
            }
        });
    }

    private static String tlv(String tag, String... values) {
        String value = String.join("", values);
        // The length byte is the hex length halved: tlv("87", "01") gives "870101". Nested calls
        // build templates from the inside out.
        return tag + HexUtil.toHex(HexUtil.toBytes(value.length() / 2, 1)) + value;
    }

    private static String hex(Tlv tlv) {
        // Absent content maps to null, so a missing value can be asserted directly.
        return tlv.getContent() == null ? null : HexUtil.toHex(tlv.getContent());
    }

    @Test
    public void buildsCommandApdus() {
        reader.selectDirectory("2PAY.SYS.DDF01");
        reader.readRecord(1, 0x0C);
        reader.getProcessingOptions(HexUtil.fromHex("8300"));
        // SELECT is 00 A4 04 00 with Lc 0E for the 14 name bytes and Le 00. READ RECORD is 00 B2
        // with record 1 and P2 0C as passed. GPO is 80 A8 00 00 with Lc 02, the data 8300 and Le
        // 00.
        assertEquals(List.of("00A404000E" + PPSE + "00", "00B2010C00", "80A8000002830000"), sent);
    }

    @Test
    public void selectsThePpseAndRefusesAnUnknownAid() {
        SelectNameResponse ppse = reader.selectDirectory("2PAY.SYS.DDF01");
        assertTrue(ppse.isSuccessful());
        assertEquals(3, ppse.getContent().getFciTemplate().getFciProprietaryTemplate().getFciIssuerData()
                .getDirectoryEntries().size());

        SelectResponse unknown = reader.selectApplication("A0000009993030");
        assertFalse(unknown.isSuccessful());
        assertTrue(unknown.getError() instanceof SelectApduError);
        // The refusal is a SelectApduError whose data is the card's status word 6A82.
        assertEquals("6A82", HexUtil.toHex(unknown.getError().getData()));
    }

    @Test
    public void parsesThePpseEntriesInOrder() {
        FciTemplate<ProprietaryTemplateDataPpse> fci = reader.selectDirectory("2PAY.SYS.DDF01").getContent()
                .getFciTemplate();
        assertEquals(PPSE, hex(fci.getDfName()));
        List<DirectoryEntry> entries = fci.getFciProprietaryTemplate().getFciIssuerData().getDirectoryEntries();
        DirectoryEntry first = entries.get(0);
        assertEquals(AID, hex(first.getAdfName()));
        assertEquals("CARD ONE", new String(first.getCardApplication().getLabel().getContent()));
        assertEquals("01", hex(first.getCardApplication().getPriority()));
        assertEquals("02", hex(first.getKernelIdentifier()));
        assertEquals("11", hex(first.getExtendedSelection()));
        DirectoryEntry second = entries.get(1);
        assertEquals("A0000009994040", hex(second.getAdfName()));
        assertEquals("02", hex(second.getCardApplication().getPriority()));
        DirectoryEntry third = entries.get(2);
        assertEquals("A0000009992020", hex(third.getAdfName()));
        // No 87 in the third template: the default priority 0F.
        assertEquals("0F", hex(third.getCardApplication().getPriority()));
        assertNull(third.getExtendedSelection().getContent());
        // orderInData counts from zero, so the third entry is 2.
        assertTrue(third.toString().contains("orderInData=2"));
    }

    @Test
    public void parsesAnApplicationFci() {
        SelectApplicationResponseContent content = reader.selectApplication(AID).getResponseContent();
        ProprietaryTemplateDataSelect template = content.content.getFciProprietaryTemplate();
        assertEquals("CARD ONE", new String(template.getCardApplication().getLabel().getContent()));
        assertEquals("01", hex(template.getCardApplication().getPriority()));
        assertEquals("9F6604", hex(template.getPdol()));
        assertEquals("en", new String(template.getLanguagePreference().getContent()));
        assertEquals("ONE", new String(template.getApplicationPreferredName().getContent()));
        assertEquals("0B0A", hex(template.getIssuerData().getLogEntry()));
        assertEquals("20700000", hex(template.getIssuerData().getFormFactorIndicator()));
        // Tags the issuer data has no field for stay in its list of TLVs.
        assertEquals("DF01", template.getIssuerData().getTlvs().get(0).getTag());
        // findTlv finds tags at any depth, such as 9F38 in A5 and DF01 in BF0C, and returns null
        // for a tag that is not present.
        assertEquals("9F6604", hex(content.findTlv("9F38")));
        assertEquals("55", hex(content.findTlv("DF01")));
        assertNull(content.findTlv("9F7F"));
    }

    @Test
    public void readsRecordsAndBothGpoFormats() {
        ApduTlvResponse record = reader.readRecord(1, 0x0C);
        List<Tlv> tlvs = record.getData().tlvList();
        assertEquals(List.of("70", "5A", "5F24"), tlvs.stream().map(Tlv::getTag).toList());
        // clear() zeroes the content bytes in place: the Tlv taken before the call now reads three
        // zeros, so the list shares those arrays.
        record.clear();
        assertArrayEquals(new byte[3], tlvs.get(2).getContent());

        // Format 1 (template 80) carries the bytes 1980 08010100 untagged, while format 2 (77)
        // tags them as 82 and 94. Both parse to the same two TLVs, with the first two bytes of 80
        // becoming 82 and the rest 94.
        card.processingOptions(tlv("80", "1980", "08010100"));
        List<Tlv> format1 = reader.getProcessingOptions(HexUtil.fromHex("8300")).getTlvList().tlvs;
        card.processingOptions(tlv("77", tlv("82", "1980"), tlv("94", "08010100")));
        List<Tlv> format2 = reader.getProcessingOptions(HexUtil.fromHex("8300")).getTlvList().tlvs;
        assertEquals(List.of("82=1980", "94=08010100"), format1.stream().map(t -> t.getTag() + "=" + hex(t)).toList());
        assertEquals(List.of("82=1980", "94=08010100"), format2.stream().map(t -> t.getTag() + "=" + hex(t)).toList());
    }

    @Test
    public void tellsStatusWordsAndAMissingAnswerApart() {
        assertTrue(reader.readRecord(1, 0x0C).isSuccessful());
        // Record 2 is not held, so the card answers with an error status: the command is
        // unsuccessful but it was executed.
        ApduTlvResponse missing = reader.readRecord(2, 0x0C);
        assertFalse(missing.isSuccessful());
        assertFalse(missing.isExecutionFailed());

        silent = true;
        // A null answer counts as an execution failure, not as an error status.
        TlvResponse noAnswer = reader.getProcessingOptions(HexUtil.fromHex("8300"));
        assertFalse(noAnswer.isSuccessful());
        assertTrue(noAnswer.isExecutionFailed());
    }

    @Test
    public void answersWithoutTemplatesOrWithCutDataLeaveNoContent() {
        // No 6F: no template at all.
        card.file(AID, tlv("A5", tlv("50", "41")));
        assertNull(reader.selectApplication(AID).getResponseContent().content);
        // No 84 and no A5 inside 6F: an empty DF name and no template.
        card.file(AID, tlv("6F", tlv("9F11", "01")));
        SelectApplicationResponseContent bare = reader.selectApplication(AID).getResponseContent();
        // Without 84 the DF name is still a Tlv tagged 84, but its content is null.
        assertEquals("84", bare.content.getDfName().getTag());
        assertNull(bare.content.getDfName().getContent());
        assertNull(bare.findTlv("9F38"));
        // A length past the end of the answer.
        card.file(AID, "6F20840700000999");
        // 6F declares 0x20, that is 32 bytes, but only six follow, so no template is built.
        assertNull(reader.selectApplication(AID).getResponseContent().content);
    }
}
