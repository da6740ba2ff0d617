package com.s.flows;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Build;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataRequest;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataResponse;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.s.commonstep.CommonStep;
import com.s.engine.Flow;
import com.s.ec.FlowCallback;
import com.s.engine.FlowTerminator;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.s.proceedstep.ProceedStep;
import com.s.restartstep.RestartStep;
import com.s.retrystep.RetryStep;
import com.s.startstep.StartStep;
import com.s.at.Step;
import com.s.transaction.Transaction;
import com.s.ed.TransactionListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class DefaultKernelFlows implements KernelFlows {
    final HashMap<Build, Step> steps = new HashMap();

    /**
     * Sets up steps callbacks.
     */
    @Override
    public final void registerStep(final Build flag, final Step step) {
        steps.put(flag, step);
    }

    @Override
    public final void startLengthCheckedFlow(final Transaction transactionConnect) {
        transactionConnect.resume(new Flow()
                .add(new ProceedStep())
                .add(new LengthCheckStep())
                .add(new StepDispatcher()));
    }

    @Override
    public final void selectNextApplication(final Transaction transactionConnect) {
        transactionConnect.start(new Flow()
                .add(new DataCopyStep())
                .add(new CommonStep())
                .add(new StepDispatcher()), new OutcomeHandler(transactionConnect.getCallbacks()));
    }

    @Override
    public final void startFlow(final Transaction connect) {
        final Flow flow;
        flow = new Flow()
                .add(new ProceedStep())
                .add(new DataCopyStep())
                .add(new StartStep())
                .add(new RestartStep())
                .add(new RetryStep())
                .add(new CommonStep())
                .add(new StepDispatcher());
        connect.start(flow, new OutcomeHandler(connect.getCallbacks()));
    }

    @Override
    public final void startFlowWithFlag(final Transaction connect) {
        final Flow flow;
        flow = new Flow<>()
                .add(new DataCopyStep())
                .add(new RestartStep())
                .add(new CommonStep())
                .add(new StepDispatcher());
        connect.getProcessingData().Billing_3 = true;
        connect.start(flow, new OutcomeHandler(connect.getCallbacks()));
    }

    /**
     * Runs the first registered step whose key is accepted by the processing data,
     * or ends the flow when none is.
     */
    final class StepDispatcher implements FlowCallback {
        public StepDispatcher() {}

        @Override
        public void execute(SdkContext sdkContext) {
            Transaction transaction = (Transaction) sdkContext;
            Map<Build, Step> registered = DefaultKernelFlows.this.steps;
            Map matching = new LinkedHashMap<>();
            for (Map.Entry entry : registered.entrySet()) {
                if (transaction.getProcessingData().SDKs.Billing(((Build) entry.getKey()).Billing)) {
                    matching.put(entry.getKey(), entry.getValue());
                }
            }
            Step step;
            if (!matching.keySet().isEmpty()) {
                Object[] logArgs = {((Build) CollectionsKt.first((Iterable) matching.keySet())).Dashboard};
                step = (Step) matching.get(CollectionsKt.first((Iterable) matching.keySet()));
            } else {
                step = null;
            }
            if (step == null) {
                FlowTerminator.Defaults.onMessageDefaults((FlowTerminator) sdkContext, 0, null, false, 7);
                return;
            }
            step.run(transaction);
        }

        @Override
        public final void apply(Observer observer, Object obj) {
            FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) obj);
        }
    }

    final class DataCopyStep implements FlowCallback {
        public DataCopyStep() {}

        @Override
        public void execute(SdkContext sdkContext) {
            sdkContext.getProcessingData().Connect_3 = sdkContext.getSource().getValue();
            sdkContext.proceed();
        }

        @Override
        public final void apply(Observer observer, Object obj) {
            FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) obj);
        }
    }

    public final class LengthCheckStep implements FlowCallback {
        public static int cachedPid;
        public static int callCount;
        private final int expectedLength = 4;

        @Override
        public final void execute(final SdkContext sdkContext) {
            final int dashboardResponseLength = sdkContext.getProcessingData().Dashboard().length;
            if (expectedLength == dashboardResponseLength) {
                sdkContext.proceed();
            } else {
                Object[] logArgs = {dashboardResponseLength};
                FlowTerminator.Defaults.onMessageDefaults((FlowTerminator) sdkContext, 0, null, false, 7);
            }
        }

        @Override
        public final void apply(Observer observer, Object obj) {
            FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) obj);
        }

        // Refreshes the cached process id once every 6937687 calls.
        public static int getPid() {
            int count = callCount;
            int remainder = count % 6937687;
            callCount = count + 1;
            if (remainder != 0) {
                return cachedPid;
            }
            return cachedPid = android.os.Process.myPid();
        }
    }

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
        public void onOutcome(Transaction connect, TransactionOutcome transactionOutcome) {
            try {
                OutcomeType type = transactionOutcome.getType();
                int[] switchMap = OutcomeTypeSwitchMap.$SwitchMap$com$discover$mpos$sdk$transaction$outcome$OutcomeType;
                int mapIndex;
                try {
                    byte seed = (byte) stringKey;
                    byte seedCopy = (byte) seed;
                    Object[] out = new Object[1];
                    decodeString(seed, seedCopy, (byte) seedCopy, out);
                    mapIndex = (Integer) OutcomeType.class.getMethod((String) out[0], null).invoke(type, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                switch (switchMap[mapIndex]) {
                    case 1:
                        {
                            transactionOutcome.getParams().getStart();
                            connect.resetForRetry();
                            connect.getProcessingData().Billing_3 = true;
                            connect.getProcessingData().SDKs.Build();
                            connect.getProcessingData().comes();
                            connect.getProcessingData().Stripe = transactionOutcome.getParams();
                            DefaultKernelFlows flows = DefaultKernelFlows.this;
                            connect.start(new Flow().add(flows.new DataCopyStep())
                                    .add(new RestartStep())
                                    .add(new RetryStep())
                                    .add(new CommonStep())
                                    .add(flows.new StepDispatcher()),
                                    flows.new OutcomeHandler(connect.getCallbacks()));
                            return;
                        }
                    case 2:
                        {
                            transactionOutcome.getParams().getStart();
                            connect.getProcessingData().comes();
                            DefaultKernelFlows.this.selectNextApplication(connect);
                            return;
                        }
                    case 3:
                        {
                            transactionOutcome.getParams().getStart();
                            break;
                        }
                    default:
                        break;
                }
                connect.getCallbacks().onOutcome(connect, transactionOutcome);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @Override
        public final void showUiRequest(Transaction connect, UiRequest uiRequest) {
            this.delegate.showUiRequest(connect, uiRequest);
        }

        @Override
        public final void requestExtendedLoggingData(ExtendedLoggingDataRequest extendedLoggingDataRequest, Function1<? super ExtendedLoggingDataResponse, Unit> function1) {
            this.delegate.requestExtendedLoggingData(extendedLoggingDataRequest, function1);
        }

        @Override
        public final void requestDataStorage(DataStorageRequest dataStorageRequest, Function1<? super DataStorageResponse, Unit> function1) {
            this.delegate.requestDataStorage(dataStorageRequest, function1);
        }

        @Override
        public final TerminalCAPublicKey requestCaPublicKey(Transaction connect, String str, String str2) {
            return this.delegate.requestCaPublicKey(connect, str, str2);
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

        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
