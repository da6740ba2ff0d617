package com.galvevik.records;

import com.galvevik.stream.Observer;
import com.lorlatec.records.RecordFile;
import com.s.ad.ReadRecordResponse;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.record.ApduTlvResponse;
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Reads the records that the AFL of the processing options response names. Their data objects
 * join the card's data, and each AFL entry's records are kept for offline data authentication. A
 * record the card does not return ends the processing.
 */
public final class ReadRecordsStep implements FlowCallback<Object> {
    @Override public final void execute(SdkContext context) {
        ProcessingData data = context.getProcessingData();
        Tlv afl = data.responseTlv(EmvTag.APPLICATION_FILE_LOCATOR_AFL.getTag());
        byte[] entries = afl != null && afl.getContent() != null ? afl.getContent() : new byte[0];
        context.execute(() -> {
            List<RecordFile> files = new ArrayList<>();
            // Each AFL entry: the SFI in the upper five bits, the first and last record, and how
            // many records from the first take part in offline data authentication.
            for (int i = 0; i + 4 <= entries.length; i += 4) {
                int sfi = (entries[i] & 0xFF) >> 3;
                List<RecordFile.Record> records = new ArrayList<>();
                for (int number = entries[i + 1] & 0xFF; number <= (entries[i + 2] & 0xFF); number++) {
                    ApduTlvResponse response = context.reader().readRecord(number, (sfi << 3) | 4);
                    if (!response.isSuccessful() || response.getData().tlvList().isEmpty()) {
                        throw new IllegalStateException("No record " + number + " in SFI " + sfi);
                    }
                    List<Tlv> tlvs = response.getData().tlvList();
                    data.cardData.tlvs.addAll(tlvs);
                    records.add(new RecordFile.Record(new ReadRecordResponse(tlvs.get(0).getContent())));
                }
                files.add(new RecordFile(new RecordFile.Locator(sfi, entries[i + 3] & 0xFF), records));
            }
            data.setRecordFiles(files);
            return Unit.INSTANCE;
        }, () -> {
            context.proceed();
            return Unit.INSTANCE;
        });
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
