/*
 * Builds the transaction's candidate list from the card's PPSE directory entries and the
 * configured combinations. execute sorts the directory entries by priority with ContentComparator
 * and drops combinations whose pre-processing indicator forbids contactless. It then runs each
 * remaining configuration against each entry through a five-step operator pipeline. A non-empty
 * result is stored in processing data and the flow proceeds; every other path shows the
 * NO_CANDIDATES outcome without calling proceed().
 */
package com.s.aj;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.sdk.combination.Combination;
import com.s.ar.AdfNameCheckStep;
import com.s.ar.ApplicationIdentifierCheck;
import com.s.ar.StringDecodingSdk;
import com.s.ar.KernelIdStep;
import com.s.ar.ModelAppender;
import com.s.flow.FailureReason;
import com.s.ec.TransactionUi;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.s.pipeline.PipelineBuilder;
import com.sdk.emv.DirectoryEntry;
import com.sdk.emv.FciIssuerDataPpse;
import com.sdk.emv.FciTemplate;
import com.sdk.emv.ProprietaryTemplateDataPpse;
import com.sdk.directory.DirectoryData;
import com.sdk.select.SelectPpseResponseContent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class CandidateListStep implements FlowCallback<DirectoryData> {
    @Override
    public final void apply(Observer observer, SdkContext input) {
        FlowCallback.TimerUtil.dispatch(this, observer, input);
    }

    @Override
    public final void execute(SdkContext context) {
        DirectoryData selectionData = (DirectoryData) context.getData();
        // Building runs only while no application is selected; with one already selected, control
        // skips to the NO_CANDIDATES display at the end.
        if (context.getProcessingData().selectedApplication == null) {
            SelectPpseResponseContent ppse = selectionData.getSelection().getContent();
            FciTemplate fciTemplate = ppse == null ? null : ppse.getFciTemplate();
            ProprietaryTemplateDataPpse proprietaryTemplateDataPpse;
            FciIssuerDataPpse fciIssuerData;
            List<DirectoryEntry> entries;
            List<DirectoryEntry> list;
            // A missing level anywhere from the PPSE response down to the directory entries yields
            // an empty list. sortedWith is stable, so entries with equal priority keep the card's
            // order.
            if (fciTemplate == null
                    || (proprietaryTemplateDataPpse = (ProprietaryTemplateDataPpse) fciTemplate.getFciProprietaryTemplate()) == null
                    || (fciIssuerData = proprietaryTemplateDataPpse.getFciIssuerData()) == null
                    || (entries = fciIssuerData.getDirectoryEntries()) == null
                    || (list = CollectionsKt.sortedWith(entries, new ContentComparator<DirectoryEntry>())) == null) {
                list = CollectionsKt.emptyList();
            }
            if (!list.isEmpty()) {
                Iterable<Pair<CombinationConfiguration, PreProcessingIndicator>> iterable = (Iterable) selectionData.getPairs();
                List<Pair<CombinationConfiguration, PreProcessingIndicator>> allowedPairs = new ArrayList<>();
                for (Pair<CombinationConfiguration, PreProcessingIndicator> pair : iterable) {
                    // Pairs not allowed are skipped; only the configurations of
                    // the remaining pairs are kept, in their original order.
                    if (!pair.getSecond().getContactlessApplicationNotAllowed()) {
                        allowedPairs.add(pair);
                    }
                }
                List<CombinationConfiguration> configurations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allowedPairs, 10));
                for (Pair<CombinationConfiguration, PreProcessingIndicator> pair : allowedPairs) {
                    configurations.add(pair.getFirst());
                }
                List<Candidate> candidates = buildCandidates(list, configurations);
                CandidateList candidateList = new CandidateList(candidates);
                // This can be empty even when there are directory entries, if no pair is allowed
                // or a pipeline step rejects every combination.
                if (candidateList.candidates.isEmpty()) {
                    TransactionUi.Defaults.displayWithDefaults(context, FailureReason.NO_CANDIDATES, null, false, 6);
                    return;
                }
                // Stored before proceed() so later steps can read it from processing data, as
                // OutcomeDataResolver does.
                context.getProcessingData().candidates = candidateList;
                (new Object[1])[0] = candidateList;
                context.proceed();
                return;
            }
        }
        // Reached when an application is already selected or the directory gives no entries.
        TransactionUi.Defaults.displayWithDefaults(context, FailureReason.NO_CANDIDATES, null, false, 6);
    }

    /**
     * Configurations form the outer loop and entries the inner one. Two configurations and three
     * entries give six pipeline runs, with candidates grouped by configuration and entries in
     * priority order within each group.
     */
    private static List<Candidate> buildCandidates(List<DirectoryEntry> list, List<CombinationConfiguration> list2) {
        List<Candidate> arrayList = new ArrayList<>();
        for (CombinationConfiguration combinationConfiguration : list2) {
            if (list != null) {
                for (DirectoryEntry next : list) {
                    // A new pipeline is built for every pair, so no step instance is reused. Every
                    // Combination is built around arrayList, and a step that calls onComplete
                    // instead of onNext does not pass the Combination on.
                    new PipelineBuilder<>().add(new AdfNameCheckStep()).add(new ApplicationIdentifierCheck()).add(new KernelIdStep())
                            .add(new StringDecodingSdk()).add(new ModelAppender()).build()
                            .run(new Combination(arrayList, combinationConfiguration, next));
                }
            }
        }
        return arrayList;
    }
}
