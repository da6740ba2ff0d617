/*
 * Tries online processing and then always hands control on with context.proceed. processedOnline
 * is reset first and set to true only when the online processor reports success, at which point
 * pdolData is stored as its result; a failed attempt clears the processor instead.
 */
package com.gardatia.processing;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.gardatia.onlineauth.OnlineProcessingRequest;
import com.gardatia.onlineauth.OnlineProcessor;

public final class OnlineProcessingStep implements FlowCallback<Object> {
    @Override public final void execute(SdkContext context) {
        context.processingData().processedOnline = false;
        // Both processing-data conditions must hold; otherwise nothing is sent and processedOnline
        // keeps the false set above.
        if(context.processingData().building() && context.processingData().environments) {
            final OnlineProcessor onlineProcessor = context.onlineProcessor();
            // A processor that already reports processed is not called again, and processedOnline
            // stays false.
            if(!onlineProcessor.isProcessed()) {
                final ProcessingData processingData = context.processingData();
                Candidate candidate;
                // The ADF name is null when candidates is null or has no current candidate.
                if(onlineProcessor.process(new OnlineProcessingRequest(
                        (candidate = processingData.candidates != null ? processingData.candidates.currentCandidate : null) != null ? candidate.getAdfName() : null,
                        processingData.cardFeatureDescriptor(), processingData.cardFeatureVersion()))) { // check if processing is successful
                    onlineProcessor.setResult(processingData.pdolData);
                    processingData.processedOnline = true;
                } else {
                    onlineProcessor.clear();
                }
            }
        }
        context.proceed();
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
