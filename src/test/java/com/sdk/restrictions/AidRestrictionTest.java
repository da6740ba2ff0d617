/*
 * Checks that AidMatcher sets bit five of TVR byte 2 only when the current candidate's AID is in
 * the service-not-allowed list. The helper stores a one-candidate list and the given AIDs in the
 * shared ProcessingData. It runs the matcher, expecting "next", and reads the bit back.
 */
package com.sdk.restrictions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.s.db.KernelRun;
import com.sdk.bytes.ByteInfo;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.List;

import org.junit.Test;

public class AidRestrictionTest {
    private static final byte[] AID = {(byte) 0xA0, 0x00, 0x00, 0x01, 0x52, 0x30, 0x10};

    private final ProcessingData processingData = new ProcessingData();
    private final KernelRun run = new KernelRun(processingData);

    /**
     * Nothing clears the TVR between calls, so a set bit would carry into later calls; the only
     * true case therefore comes last.
     */
    private boolean serviceNotAllowed(List<byte[]> aids) {
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000001523010", "A0000001523010", "06",
                new Tlv("87"), false, new Tlv("9F29"), false, false, false, false, List.of())));
        candidates.currentCandidate = candidates.candidates.get(0);
        processingData.candidates = candidates;
        processingData.serviceNotAllowedAids = aids;
        assertEquals(KernelRun.of("next"), run.run(sdk -> null, new AidMatcher()));
        return processingData.getTerminalVerificationResults().getByte2().isBitSet(ByteInfo.Bit.FIFTH);
    }

    @Test
    public void listedAidMarksServiceNotAllowed() {
        assertFalse(serviceNotAllowed(List.of()));
        // A list holding only a shorter prefix of the AID leaves the bit clear.
        assertFalse(serviceNotAllowed(List.of(new byte[]{(byte) 0xA0, 0x00, 0x00, 0x01, 0x52, 0x30})));
        // Here the AID is second in the list and is a separate array copy, and it still matches.
        assertTrue(serviceNotAllowed(List.of(new byte[]{(byte) 0xA0, 0x00, 0x00, 0x00, 0x03}, AID.clone())));
    }
}
