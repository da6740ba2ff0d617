/*
 * Builds chains of flow steps, runs them on a ProcessingContext, and routes the resulting
 * outcomes. Each public flow attaches steps to a ContextObservable in a fixed order, and
 * StepDispatcher always comes last, where it hands the transaction to the Step registered for a
 * matching candidate. The steps map, filled through registerStep, is shared state that
 * StepDispatcher reads at execution time, so steps must be registered before a flow reaches
 * dispatch. Every flow except the length-checked one is run with an OutcomeHandler around the
 * listener. That handler restarts candidate processing on a try-again outcome, moves on to the
 * next application on a select-next outcome, and passes any other outcome to the listener.
 */
package com.s.flows;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Combination;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataRequest;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataResponse;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.sdk.select.CandidateSelect;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.TransactionUi;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.s.proceedstep.ProceedStep;
import com.s.outcome.OutcomeFlow;
import com.s.candidatelist.CandidateListFlow;
import com.sdk.preprocess.PreProcessing;
import com.shared.random.UnpredictableNumberGenerator;
import com.s.at.Step;
import com.s.context.ProcessingContext;
import com.s.ed.BoundTransactionCallbacks;
import com.s.ed.TransactionListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class DefaultKernelFlows implements KernelFlows {
    /**
     * Keyed by Combination. A second registration with an equal combination replaces the earlier
     * step.
     */
    final HashMap<Combination, Step> steps = new HashMap();
    private final TransactionListener listener;
    private final UnpredictableNumberGenerator source;

    /**
     * Outcomes go to listener once the flows are done with them; source gives each start its
     * unpredictable number.
     */
    public DefaultKernelFlows(TransactionListener listener, UnpredictableNumberGenerator source) {
        this.listener = listener;
        this.source = source;
    }

    /**
     * Sets up steps callbacks.
     */
    @Override
    public final void registerStep(final Combination combination, final Step step) {
        // HashMap.put keeps one step per combination, so the last registration wins.
        steps.put(combination, step);
    }

    @Override
    public final void startLengthCheckedFlow(final ProcessingContext processingContext) {
        // This chain uses run with no callbacks, so no OutcomeHandler is attached, and no
        // DataCopyStep runs first. LengthCheckStep therefore checks whatever unpredictable number
        // the processing data already holds.
        processingContext.run(new ContextObservable<ProcessingContext>()
                .attach(new ProceedStep())
                .attach(new LengthCheckStep())
                .attach(new StepDispatcher()));
    }

    @Override
    public final void selectNextApplication(final ProcessingContext processingContext) {
        // Draws a fresh unpredictable number and selects among the candidates already present
        // without rebuilding the list. Outcomes pass through a new OutcomeHandler around listener.
        processingContext.runWith(new ContextObservable<ProcessingContext>()
                .attach(new DataCopyStep())
                .attach(new CandidateSelect())
                .attach(new StepDispatcher()), new BoundTransactionCallbacks(processingContext, new OutcomeHandler(listener), null));
    }

    @Override
    public final void startFlow(final ProcessingContext transactionContext) {
        final ContextObservable<ProcessingContext> flow;
        // Full start order: proceed, fresh unpredictable number, preprocessing, outcome handling,
        // candidate list building, candidate selection, then dispatch to a registered step.
        flow = new ContextObservable<ProcessingContext>()
                .attach(new ProceedStep())
                .attach(new DataCopyStep())
                .attach(new PreProcessing())
                .attach(new OutcomeFlow())
                .attach(new CandidateListFlow())
                .attach(new CandidateSelect())
                .attach(new StepDispatcher());
        transactionContext.runWith(flow, new BoundTransactionCallbacks(transactionContext, new OutcomeHandler(listener), null));
    }

    @Override
    public final void restartFlow(final ProcessingContext transactionContext) {
        final ContextObservable<ProcessingContext> flow;
        // Unlike startFlow, this skips ProceedStep, PreProcessing and CandidateListFlow, so the
        // existing candidate list is reused.
        flow = new ContextObservable<ProcessingContext>()
                .attach(new DataCopyStep())
                .attach(new OutcomeFlow())
                .attach(new CandidateSelect())
                .attach(new StepDispatcher());
        // The flag is set before runWith, so it is already in place when the chain starts.
        transactionContext.getProcessingData().restarting = true;
        transactionContext.runWith(flow, new BoundTransactionCallbacks(transactionContext, new OutcomeHandler(listener), null));
    }

    /**
     * Runs the first registered step whose key is accepted by the processing data,
     * or ends the flow when none is.
     */
    final class StepDispatcher implements FlowCallback<ProcessingContext> {
        public StepDispatcher() {}

        @Override
        public void execute(SdkContext sdkContext) {
            // Collects every registered combination whose aid passes the candidate list's
            // hasCandidateStartingWith check, keeping iteration order in a LinkedHashMap. The
            // first match wins. Because steps is a HashMap, that order is not registration order
            // when several combinations match.
            ProcessingContext transaction = sdkContext.getProcessingContext();
            Map<Combination, Step> registered = DefaultKernelFlows.this.steps;
            Map matching = new LinkedHashMap<>();
            for (Map.Entry entry : registered.entrySet()) {
                if (transaction.getProcessingData().candidates.hasCandidateStartingWith(((Combination) entry.getKey()).aid)) {
                    matching.put(entry.getKey(), entry.getValue());
                }
            }
            Step step;
            if (!matching.keySet().isEmpty()) {
                Object[] logArgs = {((Combination) CollectionsKt.first((Iterable) matching.keySet())).kernelID};
                step = (Step) matching.get(CollectionsKt.first((Iterable) matching.keySet()));
            } else {
                step = null;
            }
            // With no matching combination, or an empty steps map, the default UI is shown and the
            // chain ends without calling proceed.
            if (step == null) {
                TransactionUi.Defaults.displayWithDefaults(sdkContext, 0, null, false, 7);
                return;
            }
            // The step receives the ProcessingContext itself, not the SdkContext.
            step.execute(transaction);
        }

        @Override
        public final void apply(Observer observer, SdkContext input) {
            // Every step in this file delegates apply to TimerUtil.dispatch in the same way.
            FlowCallback.TimerUtil.dispatch(this, observer, input);
        }
    }

    final class DataCopyStep implements FlowCallback<ProcessingContext> {
        public DataCopyStep() {}

        @Override
        public void execute(SdkContext sdkContext) {
            // Each start, restart or next-application selection draws a new value from source
            // before the chain continues.
            sdkContext.getProcessingData().setUnpredictableNumber(source.getValue());
            sdkContext.proceed();
        }

        @Override
        public final void apply(Observer observer, SdkContext input) {
            FlowCallback.TimerUtil.dispatch(this, observer, input);
        }
    }

    public final class LengthCheckStep implements FlowCallback<ProcessingContext> {
        public static int cachedPid;
        public static int callCount;
        /**
         * The unpredictable number must have exactly this many elements for the length-checked
         * flow to continue.
         */
        private final int expectedLength = 4;

        @Override
        public final void execute(final SdkContext sdkContext) {
            final int dashboardResponseLength = sdkContext.getProcessingData().getUnpredictableNumber().length;
            // For example, a 4-element number proceeds to dispatch, while an 8-element one shows
            // the default UI and the chain stops there.
            if (expectedLength == dashboardResponseLength) {
                sdkContext.proceed();
            } else {
                Object[] logArgs = {dashboardResponseLength};
                TransactionUi.Defaults.displayWithDefaults(sdkContext, 0, null, false, 7);
            }
        }

        @Override
        public final void apply(Observer observer, SdkContext input) {
            FlowCallback.TimerUtil.dispatch(this, observer, input);
        }

        // Refreshes the cached process id once every 6937687 calls.
        public static int getPid() {
            int count = callCount;
            // With callCount starting at zero, the first call reads the process id. After that,
            // only counts that are multiples of 6937687 refresh it, and every other call returns
            // cachedPid unchanged.
            int remainder = count % 6937687;
            callCount = count + 1;
            if (remainder != 0) {
                return cachedPid;
            }
            return cachedPid = android.os.Process.myPid();
        }
    }

    /**
     * Wraps another TransactionListener. Only transactionComplete adds behaviour, and every other
     * callback is forwarded to delegate unchanged.
     */
    final class OutcomeHandler implements TransactionListener {
        private static final byte[] stringData = {};
        private static final int stringKey;
        private final TransactionListener delegate;

        static {
            stringKey = 0;
        }

        public OutcomeHandler(TransactionListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void transactionComplete(ProcessingContext transactionContext, TransactionOutcome transactionOutcome) {
            try {
                OutcomeType type = transactionOutcome.getType();
                int[] switchMap = OutcomeTypeSwitchMap.INDEX;
                int mapIndex;
                try {
                    byte seed = (byte) stringKey;
                    byte seedCopy = (byte) seed;
                    Object[] out = new Object[1];
                    decodeString(seed, seedCopy, (byte) seedCopy, out);
                    // Gets an index for the outcome type through a reflective no-argument call on
                    // OutcomeType, using the method name that decodeString puts in out[0].
                    mapIndex = (Integer) OutcomeType.class.getMethod((String) out[0], null).invoke(type, null);
                } catch (Throwable e) {
                    // Reflective invocation wraps exceptions thrown by the target, so the
                    // underlying cause is thrown when one exists.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // OutcomeTypeSwitchMap sets 1 for TRY_AGAIN, 2 for SELECT_NEXT and 3 for
                // END_APPLICATION. Any other type finds 0 and takes the default branch.
                switch (switchMap[mapIndex]) {
                    case 1:
                        {
                            transactionOutcome.getOutcomeParameters().getStart();
                            // A try-again outcome resets the context and processing data:
                            // restarting flag on, candidates emptied, no selected application, and
                            // the outcome's parameters kept for the next run.
                            transactionContext.clear();
                            transactionContext.getProcessingData().restarting = true;
                            transactionContext.getProcessingData().candidates.clear();
                            transactionContext.getProcessingData().selectedApplication = null;
                            transactionContext.getProcessingData().outcomeParameters = transactionOutcome.getOutcomeParameters();
                            DefaultKernelFlows flows = DefaultKernelFlows.this;
                            // Rebuilds the candidate list and selects again without PreProcessing.
                            // The new handler wraps the same delegate, so later outcomes are
                            // intercepted again.
                            transactionContext.runWith(new ContextObservable<ProcessingContext>().attach(flows.new DataCopyStep())
                                    .attach(new OutcomeFlow())
                                    .attach(new CandidateListFlow())
                                    .attach(new CandidateSelect())
                                    .attach(flows.new StepDispatcher()),
                                    new BoundTransactionCallbacks(transactionContext, flows.new OutcomeHandler(delegate), null));
                            // Returning here means delegate never receives the try-again outcome.
                            return;
                        }
                    case 2:
                        {
                            transactionOutcome.getOutcomeParameters().getStart();
                            transactionContext.getProcessingData().selectedApplication = null;
                            // selectNextApplication installs its own handler around the outer
                            // listener field, and this outcome is not forwarded.
                            DefaultKernelFlows.this.selectNextApplication(transactionContext);
                            return;
                        }
                    case 3:
                        {
                            transactionOutcome.getOutcomeParameters().getStart();
                            break;
                        }
                    default:
                        break;
                }
                // Reached only for outcomes other than try-again and select-next.
                delegate.transactionComplete(transactionContext, transactionOutcome);
            } catch (Throwable thrown) {
                // Rethrows the caught throwable unchanged, with no wrapping, so checked exceptions
                // pass through.
                throw rethrow(thrown);
            }
        }

        @Override
        public final void showUiRequest(ProcessingContext transactionContext, UiRequest uiRequest) {
            this.delegate.showUiRequest(transactionContext, uiRequest);
        }

        @Override
        public final void processExtendedLogging(ExtendedLoggingDataRequest extendedLoggingDataRequest, Function1<? super ExtendedLoggingDataResponse, Unit> consumer) {
            this.delegate.processExtendedLogging(extendedLoggingDataRequest, consumer);
        }

        @Override
        public final void processDataStorage(DataStorageRequest dataStorageRequest, Function1<? super DataStorageResponse, Unit> consumer) {
            this.delegate.processDataStorage(dataStorageRequest, consumer);
        }

        @Override
        public final TerminalCAPublicKey requestCaPublicKey(ProcessingContext transactionContext, String rid, String keyIndex) {
            return this.delegate.requestCaPublicKey(transactionContext, rid, keyIndex);
        }

        // Decodes a string from the encoded table into out[0].
        private static void decodeString(int valueKey, byte offsetKey, int lengthKey, Object[] out) {
            int offset = 4 - offsetKey * 3;
            int value = 111 - valueKey * 3;
            int length = lengthKey * 3;
            byte[] data = stringData;
            byte[] chars = new byte[7 - length];
            int lastIndex = 6 - length;
            int index;
            if (data == null) {
                value = lastIndex + -value - 1;
                offset++;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                chars[index] = (byte) value;
                int next = index + 1;
                if (index == lastIndex) {
                    out[0] = new String(chars, 0);
                    return;
                }
                value = value + -data[offset] - 1;
                offset++;
                index = next;
            }
        }

        /**
         * The unchecked cast to T lets a checked Throwable be thrown without declaring it. The
         * RuntimeException return type only lets callers write throw rethrow(...).
         */
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
