/*
 * Supplies the default record step body, which turns off reading all records before proceeding,
 * and routes dispatch through TimerUtil.
 */
package com.s.dh;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

public interface RecordStep<Data> extends FlowCallback<Data> {
    final class DefaultImpls {
        public static <Data> void execute(SdkContext<Data> context) {
            // With this flag false, ReadRecordsFlow proceeds instead of starting its record
            // reading flow.
            context.getProcessingData().readAllRecords = false;
            (new Object[1])[0] = context.getProcessingData().readAllRecords;
            context.proceed();
        }

        public static <Data> void dispatch(RecordStep<Data> step, Observer<? super SdkContext<Data>> observer,
                SdkContext<Data> context) {
            FlowCallback.TimerUtil.dispatch((FlowCallback) step, observer, context);
        }
    }
}
