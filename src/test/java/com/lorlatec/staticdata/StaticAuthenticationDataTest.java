/*
 * Builds StaticAuthenticationData from ProcessingData and checks which record bytes and which
 * interchange profile it gathers.
 */
package com.lorlatec.staticdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.lorlatec.records.RecordFile;
import com.s.ad.ReadRecordResponse;
import com.s.du.HexUtil;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.List;

import org.junit.Test;

public class StaticAuthenticationDataTest {
    /**
     * Each value becomes a record of tag 5A with length 02, so values must be four hex digits;
     * count goes to the Locator.
     */
    private static RecordFile file(int sfi, int count, String... values) {
        List<RecordFile.Record> records = new java.util.ArrayList<>();
        for (String value : values) {
            records.add(new RecordFile.Record(new ReadRecordResponse(HexUtil.fromHex("5A02" + value))));
        }
        return new RecordFile(new RecordFile.Locator(sfi, count), records);
    }

    @Test
    public void recordsOfSfi1To10WithoutTheirTemplateAnd11To30Whole() {
        ProcessingData data = new ProcessingData();
        data.setRecordFiles(List.of(file(1, 1, "1111", "2222"), file(11, 1, "3333"), file(31, 1, "4444"),
                file(2, 0, "5555")));
        // Expected bytes are 5A021111 from SFI 1 without its template (count 1, so record 2222 is
        // left out), then 7004 5A023333 from SFI 11 whole. SFI 31 and the count-0 file add
        // nothing.
        assertArrayEquals(HexUtil.fromHex("5A0211117004" + "5A023333"),
                new StaticAuthenticationData(data).getRecordsBytes());
    }

    @Test
    public void interchangeProfileOnlyWhenTheTagListNamesIt() {
        ProcessingData data = new ProcessingData();
        data.cardData.tlvs.add(new Tlv("82", HexUtil.fromHex("1980")));
        data.cardData.tlvs.add(0, new Tlv("9F4A", HexUtil.fromHex("82")));
        assertArrayEquals(HexUtil.fromHex("1980"), new StaticAuthenticationData(data).getListedInterchangeProfile());
        // The tag list now names 9F36 instead of 82, so the profile is not returned although 82 is
        // still present.
        data.cardData.tlvs.set(0, new Tlv("9F4A", HexUtil.fromHex("9F36")));
        assertNull(new StaticAuthenticationData(data).getListedInterchangeProfile());
    }
}
