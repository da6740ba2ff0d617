package com.s.at;

import com.s.context.ProcessingContext;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;

/**
 * Step that installs this kernel's processing flow on the descriptor.
 */
public final class DpasClKernelStep implements Step {
    @Override
    public final void execute(ProcessingContext descriptor) {
        // Steps run in the order added. For example, records are read before data authentication
        // and cardholder verification, so reordering changes the outcome.
        // The application is initiated first: the PDOL is prepared, its values filled, then the GPO sent.
        descriptor.run(new ContextObservable<ProcessingContext>().attach((FlowCallback) new com.sdk.processing.TerminalDataStep()).attach((FlowCallback) new com.s.tlvformat.TlvFormatter()).attach((FlowCallback) new com.sdk.readdata.ReadDataStep()).attach((FlowCallback) new com.lorlatec.gpo.GpoResponseCheck()).attach((FlowCallback) new com.galvevik.records.ReadRecordsStep()).attach((FlowCallback) new com.galvevik.authentication.DataAuthenticationStep()).attach((FlowCallback) new com.galvevik.restrictions.ProcessingRestrictionsStep()).attach((FlowCallback) new com.galvevik.cvm.CardholderVerificationStep()).attach((FlowCallback) new com.gardatia.processing.OnlineProcessingStep()).attach((FlowCallback) new com.galvevik.risk.RiskManagementStep()).attach((FlowCallback) new com.s.bj.PaymentSteps()).attach((FlowCallback) new com.galvevik.actionanalysis.ActionAnalysisStep()).attach((FlowCallback) new com.lorlatec.signeddata.SignedDataStep()).attach((FlowCallback) new com.galvevik.outcome.OutcomeStep()).attach((FlowCallback) new com.sdk.steps.SetupStep()).attach((FlowCallback) new com.s.readflow.RecordReadStepRunner()).attach((FlowCallback) new com.gardatia.chain.StepChainRunner()));
    }

    @Override
    public final String toString() {
        // Fixed label used as this kernel's string form.
        return "DPasClKernel";
    }
}
