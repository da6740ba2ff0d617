/*
 * Chooses how records are read. When ProcessingData holds a DataStorage whose record TLV has
 * content, a StoredReadDataFlow runs from that stored record; otherwise a ProcessingFlow runs.
 * Either flow is executed at once, inside execute.
 */
package com.sdk.readdata;

import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage;
import com.s.bk.BaseFlow;
import com.s.bk.ProcessingFlow;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class ReadDataStep implements FlowCallback<Object> {
    @Override
    public final void apply(Observer observable, SdkContext arg) {
        FlowCallback.TimerUtil.dispatch(this, observable, arg);
    }

    @Override
    public final void execute(SdkContext context) {
        DataStorage dataStorage = context.getProcessingData().dataStorage;
        boolean hasStoredRecord = false;
        // A null dataStorage counts as no stored record. recordTlv is dereferenced without a
        // check, so it must be non-null whenever dataStorage is present.
        if (!(dataStorage == null || dataStorage.recordTlv.getContent() == null)) {
            hasStoredRecord = true;
        }
        boolean useStoredRecord = hasStoredRecord;
        Object[] details = new Object[]{Boolean.valueOf(useStoredRecord)};
        // Read from the stored record when one is present
        BaseFlow flow = useStoredRecord ? new StoredReadDataFlow(context) : null;
        (useStoredRecord ? flow : new ProcessingFlow(context)).execute();
    }
}
