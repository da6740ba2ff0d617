package com.s.dh;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.data.external.readdatarecord.PdolUpdate;
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.zalratec.terminal.TerminalDatabase;
import com.s.ea.TlvEntry;

/**
 * Last step of the record reading chain built in ReadRecordsFlow.
 */
public final class DataLoadStep implements FlowCallback {
    @Override
    public final void apply(Observer observer, Object value) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) value);
    }

    // Copies the TLVs of the read data storage update into the terminal database
    @Override
    public final void execute(SdkContext context) {
        DataStorage storage = context.getSession().readDataStorage;
        // Without read data storage nothing is copied, but the flow still proceeds.
        if (storage != null) {
            TerminalDatabase database = context.getSession().getTerminalDatabase();
            PdolUpdate update = storage.Billing;
            for (Tlv tlv : update.export$mpos_sdk_card_reader_offlineRegularRelease()) {
                TlvEntry entry = database.find(tlv.getTag());
                // Tags missing from the terminal database are skipped rather than added.
                if (entry != null) {
                    entry.value = tlv.getContent();
                }
            }
            (new Object[1])[0] = update.updatedTags$mpos_sdk_card_reader_offlineRegularRelease();
        }
        context.proceed();
    }
}
