package com.s.at;

import com.galvevik.core.FlowNode;
import com.galvevik.kernel.KernelDescriptor;

/**
 * Step that installs this kernel's processing flow on the descriptor.
 */
public final class DpasClKernelStep implements Step {
    @Override
    public final void execute(KernelDescriptor descriptor) {
        // Steps run in the order added. For example, records are read before data authentication
        // and cardholder verification, so reordering changes the outcome.
        descriptor.setFlow(new com.galvevik.flow.FlowBuilder().add((FlowNode) new com.galvevik.initiation.InitiateApplicationStep()).add((FlowNode) new com.galvevik.gpo.GpoResponseStep()).add((FlowNode) new com.galvevik.records.ReadRecordsStep()).add((FlowNode) new com.galvevik.authentication.DataAuthenticationStep()).add((FlowNode) new com.galvevik.restrictions.ProcessingRestrictionsStep()).add((FlowNode) new com.galvevik.cvm.CardholderVerificationStep()).add((FlowNode) new com.gardatia.processing.OnlineProcessingStep()).add((FlowNode) new com.galvevik.risk.RiskManagementStep()).add((FlowNode) new com.s.bj.PaymentSteps()).add((FlowNode) new com.galvevik.actionanalysis.ActionAnalysisStep()).add((FlowNode) new com.lorlatec.signeddata.SignedDataStep()).add((FlowNode) new com.galvevik.outcome.OutcomeStep()).add((FlowNode) new com.s.setup.SetupStepRunner()).add((FlowNode) new com.s.readflow.RecordReadStepRunner()).add((FlowNode) new com.gardatia.chain.StepChainRunner()));
    }

    @Override
    public final String toString() {
        // Fixed label used as this kernel's string form.
        return "DPasClKernel";
    }
}
