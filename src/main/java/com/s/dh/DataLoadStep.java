/*
 * Writes tag values from the data storage's pdolUpdate into pdolData: each tag that already has an
 * entry there gets its content replaced, and the flow then proceeds.
 */
package com.s.dh;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.data.external.readdatarecord.PdolUpdate;
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.ea.TlvData;
import com.s.ea.TlvEntry;

public final class DataLoadStep implements FlowCallback<Object> {
    @Override
    public final void apply(Observer observer, SdkContext value) {
        FlowCallback.TimerUtil.dispatch(this, observer, value);
    }

    // Copies the TLVs of the read data storage update into the terminal database
    @Override
    public final void execute(SdkContext context) {
        DataStorage storage = context.getProcessingData().dataStorage;
        // A missing data storage skips the copy, but proceed below still runs.
        if (storage != null) {
            TlvData database = context.getProcessingData().pdolData;
            PdolUpdate update = storage.pdolUpdate;
            for (Tlv tlv : update.getTags()) {
                TlvEntry entry = database.findEntry(tlv.getTag());
                // Tags with no matching entry are ignored, so pdolData never gains new entries
                // here.
                if (entry != null) {
                    entry.content = tlv.getContent();
                }
            }
            (new Object[1])[0] = update.getTags();
        }
        context.proceed();
    }
}
