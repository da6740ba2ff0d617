package com.s.aj;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.s.candidate.CandidateContext;
import com.s.ar.AdfNameCheckStep;
import com.s.candidatesteps.ApplicationCheckStep;
import com.s.candidatesteps.CombinationCheckStep;
import com.s.ar.KernelIdStep;
import com.s.ar.ModelAppender;
import com.s.flow.FailureReason;
import com.s.flow.FailureReporter;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.s.pipeline.PipelineBuilder;
import com.s.ppse.DirectoryEntry;
import com.s.ppse.FciIssuerData;
import com.s.ppse.FciTemplate;
import com.sdk.emv.ProprietaryTemplateDataPpse;
import com.s.selection.SelectionData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * Builds the candidate list from the PPSE directory entries and the configured combinations, and
 * reports NO_CANDIDATES whenever no candidate results.
 */
public final class CandidateListStep implements FlowCallback {
    @Override // com.s.ec.FlowCallback
    public final void apply(Observer observer, Object obj) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) obj);
    }

    @Override // com.s.ec.FlowCallback
    public final void execute(SdkContext ks) {
        SelectionData selectionData = (SelectionData) ks.getState();
        // Candidate building runs only while no application is selected yet; with one already
        // selected, control falls through to the NO_CANDIDATES report at the end.
        if (selectionData.getSelection().selectedApplication == null) {
            FciTemplate fciTemplate = selectionData.getSelection().getPpseResponse().fciTemplate;
            ProprietaryTemplateDataPpse proprietaryTemplateDataPpse;
            FciIssuerData fciIssuerData;
            List<DirectoryEntry> entries;
            List<DirectoryEntry> list;
            // Any missing link in the PPSE response chain gives an empty list and so a
            // NO_CANDIDATES report. sortedWith is stable, so entries with equal priority keep
            // their PPSE order.
            if (fciTemplate == null
                    || (proprietaryTemplateDataPpse = (ProprietaryTemplateDataPpse) fciTemplate.fciProprietaryTemplate) == null
                    || (fciIssuerData = proprietaryTemplateDataPpse.fciIssuerData) == null
                    || (entries = fciIssuerData.directoryEntries) == null
                    || (list = CollectionsKt.sortedWith(entries, new ContentComparator<DirectoryEntry>())) == null) {
                list = CollectionsKt.emptyList();
            }
            if (!list.isEmpty()) {
                Iterable<Pair<CombinationConfiguration, com.talrolio.mpos.sdk.transaction.processing.Billing>> iterable = (Iterable) selectionData.combinations;
                List<Pair<CombinationConfiguration, com.talrolio.mpos.sdk.transaction.processing.Billing>> arrayList2 = new ArrayList<>();
                for (Pair<CombinationConfiguration, com.talrolio.mpos.sdk.transaction.processing.Billing> pair : iterable) {
                    // Pairs whose Billing() returns true are skipped; only the configurations of
                    // the remaining pairs are kept, in their original order.
                    if (!pair.getSecond().Billing()) {
                        arrayList2.add(pair);
                    }
                }
                List<CombinationConfiguration> arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
                for (Pair<CombinationConfiguration, com.talrolio.mpos.sdk.transaction.processing.Billing> pair : arrayList2) {
                    arrayList3.add(pair.getFirst());
                }
                List<com.talrolio.mpos.sdk.cardreader.entrypoint.model.As> candidates = buildCandidates(list, arrayList3);
                com.talrolio.mpos.sdk.cardreader.entrypoint.model.Billing check = new com.talrolio.mpos.sdk.cardreader.entrypoint.model.Billing(candidates);
                // Directory entries can still yield no candidates when every pipeline rejects its
                // pair.
                if (check.Build.isEmpty()) {
                    FailureReporter.DefaultImpls.onMessageDefaults((FailureReporter) ks, FailureReason.NO_CANDIDATES, null, false, 6);
                    return;
                }
                // Stored on the session so the outcome flow can read the candidates later.
                ks.getSession().candidates = check;
                (new Object[1])[0] = check;
                ks.proceed();
                return;
            }
        }
        FailureReporter.DefaultImpls.onMessageDefaults((FailureReporter) ks, FailureReason.NO_CANDIDATES, null, false, 6);
    }

    /**
     * Combinations form the outer loop, so candidates are grouped by combination, then by entry
     * priority. With 2 combinations and 3 entries, 6 pipelines run, and each one that reaches
     * ModelAppender adds one candidate.
     */
    private static List<com.talrolio.mpos.sdk.cardreader.entrypoint.model.As> buildCandidates(List<DirectoryEntry> list, List<CombinationConfiguration> list2) {
        List<com.talrolio.mpos.sdk.cardreader.entrypoint.model.As> arrayList = new ArrayList<>();
        for (CombinationConfiguration combinationConfiguration : list2) {
            if (list != null) {
                for (DirectoryEntry next : list) {
                    // Steps pass the context on with onNext and reject with onComplete.
                    // KernelIdStep sets context.kernelId, so it has to stay ahead of the steps
                    // after it.
                    new PipelineBuilder<>().add(new AdfNameCheckStep()).add(new ApplicationCheckStep()).add(new KernelIdStep())
                            .add(new CombinationCheckStep()).add(new ModelAppender()).build()
                            .run(new CandidateContext(arrayList, combinationConfiguration, next));
                }
            }
        }
        return arrayList;
    }
}
