/*
 * Runs the required-tag, optional-tag and gated optional steps through KernelRun on a
 * ProcessingData whose DOL asks for three tags while the card supplies two of them. The tests
 * check the step name each run returns and which values end up in the tlv entries. The tag lists
 * are static and shared, so they are cleared after every test.
 */
package com.s.processing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.s.ci.OptionalCheckStep;
import com.s.db.KernelRun;
import com.s.du.HexUtil;
import com.s.ea.TlvData;
import com.sdk.config.RequiredTag;
import com.sdk.config.TagDefaults;
import com.sdk.processing.OptionalTag;
import com.sdk.processing.OptionalTagList;
import com.sdk.processing.ProcessingStep;
import com.sdk.state.ProcessingStateResolver;
import com.sdk.tags.RequiredTagsCheck;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kotlin.ranges.IntRange;

/** The steps that run on the processing state: optional and required tags, and the flow of them. */
public class ProcessingStateStepsTest {
    private final ProcessingData data = new ProcessingData();
    private final KernelRun run = new KernelRun(data);

    @Before
    public void dolAndCard() {
        // The DOL asks for 9F02 (6 bytes), 9F1A (2 bytes) and 9F35 (1 byte).
        data.pdolData = new TlvData(HexUtil.fromHex("9F02069F1A029F3501"));
        // 9F1A is 3 bytes here against the DOL's 2: the required check still copies it, because it
        // tests the DOL length, while the optional check tests the value itself and drops it.
        data.cardData.tlvs.add(new Tlv("9F02", HexUtil.fromHex("000000000100")));
        data.cardData.tlvs.add(new Tlv("9F1A", HexUtil.fromHex("025000")));
    }

    @After
    public void clearLists() {
        // REQUIRED_TAGS and TAGS are static lists; without clearing them, one test's tags would
        // carry over into the next.
        TagDefaults.REQUIRED_TAGS.clear();
        OptionalTagList.TAGS.clear();
    }

    private byte[] entry(String tag) {
        // Reads the copied value for a tag; the tests expect null here for any tag that was not
        // copied.
        return data.tlvEntries().findEntry(tag).content;
    }

    @Test
    public void requiredTagsAreCopiedUntilTheFirstBadOne() {
        TagDefaults.REQUIRED_TAGS.add(new RequiredTag("amount", "9F02", new IntRange(6, 6)));
        TagDefaults.REQUIRED_TAGS.add(new RequiredTag("country", "9F1A", new IntRange(2, 2)));
        assertEquals(KernelRun.of("next"), run.run(new ProcessingStateResolver(), new RequiredTagsCheck()));
        assertArrayEquals(HexUtil.fromHex("000000000100"), entry("9F02"));
        assertArrayEquals(HexUtil.fromHex("025000"), entry("9F1A"));

        // 9F35 has no value on the card: the application ends there, and 9F1A after it is not copied.
        data.pdolData = new TlvData(HexUtil.fromHex("9F02069F1A029F3501"));
        // Inserted at index 1, so 9F35 is checked after 9F02 and before 9F1A.
        TagDefaults.REQUIRED_TAGS.add(1, new RequiredTag("terminal type", "9F35", new IntRange(1, 1)));
        assertEquals(KernelRun.of(KernelRun.END), run.run(new ProcessingStateResolver(), new RequiredTagsCheck()));
        assertArrayEquals(HexUtil.fromHex("000000000100"), entry("9F02"));
        assertNull(entry("9F1A"));

        // A DOL length the tag does not accept ends it too.
        TagDefaults.REQUIRED_TAGS.clear();
        TagDefaults.REQUIRED_TAGS.add(new RequiredTag("amount", "9F02", new IntRange(12, 12)));
        // 9F02 is 6 bytes in the DOL, outside the accepted range of 12 to 12.
        assertEquals(KernelRun.of(KernelRun.END), run.run(new ProcessingStateResolver(), new RequiredTagsCheck()));
    }

    @Test
    public void optionalTagsAreCopiedOnlyWhenValid() {
        OptionalTagList.TAGS.add(new OptionalTag("9F02", new IntRange(6, 6)));
        OptionalTagList.TAGS.add(new OptionalTag("9F1A", new IntRange(2, 2)));
        OptionalTagList.TAGS.add(new OptionalTag("9F35", new IntRange(1, 1)));
        assertEquals(KernelRun.of("next"), run.run(new ProcessingStateResolver(), new OptionalCheckStep()));
        assertArrayEquals(HexUtil.fromHex("000000000100"), entry("9F02"));
        // 9F1A is 3 bytes long on the card, and 9F35 is absent.
        assertNull(entry("9F1A"));
        assertNull(entry("9F35"));
    }

    @Test
    public void optionalStepsRunOnlyWhenEnabled() {
        OptionalTagList.TAGS.add(new OptionalTag("9F02", new IntRange(6, 6)));
        int[] asked = {0};
        // Counts each query; the increment always makes the result true, so the count alone shows
        // whether the step asked.
        data.service = () -> ++asked[0] > 0;
        // With enabled unset, the step returns "next" without querying service or copying any tag.
        assertEquals(KernelRun.of("next"), run.run(sdk -> null, new ProcessingStep()));
        assertEquals(0, asked[0]);
        assertNull(entry("9F02"));

        data.enabled = true;
        // Once enabled, the service is asked exactly once and the optional tag list is applied.
        assertEquals(KernelRun.of("next"), run.run(sdk -> null, new ProcessingStep()));
        assertEquals(1, asked[0]);
        assertArrayEquals(HexUtil.fromHex("000000000100"), entry("9F02"));
    }
}
