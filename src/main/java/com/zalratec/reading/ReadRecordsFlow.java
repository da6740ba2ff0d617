/*
 * Starts a nested flow that reads data storage and loads it into pdolData when readAllRecords is
 * set, and proceeds otherwise. The nested flow attaches, in this order, a storage read checked by
 * RecordSizeValidator, a container read, a storage request and DataLoadStep, with its data built
 * by the resolver.
 */
package com.zalratec.reading;

import com.galvevik.stream.Observer;
import com.s.data.Validator;
import com.s.ec.ContextObservable;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.dh.DataLoadStep;
import com.sdk.steps.DataStorageRequestStep;
import com.sdk.steps.ReadDataContainersStep;
import com.sdk.steps.ReadDataStorageStep;
import com.s.dg.ReadDataStorageData;
import com.zalratec.storage.StorageDataResolver;
import com.zalratec.validation.RecordSizeValidator;

/**
 * Runs the record reading steps when all records are to be read, otherwise moves on.
 */
public final class ReadRecordsFlow implements FlowCallback<Object> {
    private final DataResolver<ReadDataStorageData> resolver;

    /**
     * Lets a different resolver be supplied; the public constructor uses StorageDataResolver.
     */
    private ReadRecordsFlow(DataResolver<ReadDataStorageData> resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void apply(Observer observer, SdkContext value) {
        FlowCallback.TimerUtil.dispatch(this, observer, value);
    }

    public ReadRecordsFlow() {
        this((DataResolver) new StorageDataResolver());
    }

    @Override
    public final void execute(SdkContext context) {
        Object[] logArgs = new Object[1];
        boolean readAllRecords = context.getProcessingData().readAllRecords;
        logArgs[0] = readAllRecords;
        if (readAllRecords) {
            // After starting the nested flow this step returns without calling proceed.
            context.startFlow(resolver,
                    new ContextObservable()
                    .attach(new ReadDataStorageStep((Validator) new RecordSizeValidator()))
                    .attach(new ReadDataContainersStep()).attach(new DataStorageRequestStep())
                    .attach(new DataLoadStep()));
            return;
        }
        // A false flag, as RecordStep's default sets, bypasses record reading.
        context.proceed();
    }
}
